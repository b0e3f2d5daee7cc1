// Part of the stand-in for the game (Minecraft 1.21.1): a command's source (player, or console if null).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final List<Component> successes = new ArrayList<>();
    private final List<Component> failures = new ArrayList<>();

    public CommandSourceStack(ServerPlayer player) { this.player = player; }
    public ServerPlayer getPlayer() { return player; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw CommandSyntaxException.error("A player is required to run this command here");
        return player;
    }

    /** The console has level 4. */
    public boolean hasPermission(int level) { return (player == null ? 4 : player.getPermissionLevel()) >= level; }
    /**
     * Records the message and ignores allowLogging; the game sends it to the source and, with
     * allowLogging, also to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { successes.add(message.get()); }
    public void sendFailure(Component message) { failures.add(message); }
    public List<Component> getSuccesses() { return successes; }
    public List<Component> getFailures() { return failures; }
}
