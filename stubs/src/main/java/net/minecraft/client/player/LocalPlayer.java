// Part of the stand-in for the game (Minecraft 1.21.1): the client player, a view of its server player.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer server;

    /** Shares the server player's inventory, UUID, level and game mode (the game would sync them). */
    public LocalPlayer(ServerPlayer server) {
        super(server.level(), server);
        this.server = server;
        sync();
    }

    /** Copies what the server sends each tick: position, look, tick count, hurt time and health. */
    public void sync() {
        setPos(server.getX(), server.getY(), server.getZ());
        yRot = server.yRot;
        xRot = server.xRot;
        tickCount = server.tickCount;
        hurtTime = server.hurtTime;
        setHealth(server.getHealth());
    }
}
