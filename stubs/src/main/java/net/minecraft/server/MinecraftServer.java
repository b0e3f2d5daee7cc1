// Part of the stand-in for the game (Minecraft 1.21.1): the integrated server: levels, players, a work queue and ticks.
package net.minecraft.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final RecipeManager recipeManager = new RecipeManager();
    private final Queue<Runnable> queue = new ArrayDeque<>();
    /** The host's thread, which runs this server. */
    private final Thread thread = Thread.currentThread();
    private int tickCount;

    public MinecraftServer() {
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END))
            levels.put(key, new ServerLevel(this, key));
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }

    public PlayerList getPlayerList() { return playerList; }

    /** Smelting recipes the host adds live here. */
    public RecipeManager getRecipeManager() { return recipeManager; }

    public int getTickCount() { return tickCount; }

    /** Runs the work at once on the server's own thread, else queues it for the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) task.run();
        else tell(new TickTask(tickCount, task));
    }

    /** Queues work for the start of the next tick, whichever thread hands it in. */
    public void tell(TickTask task) {
        synchronized (queue) { queue.add(task); }
    }

    /** Puts the player in the player list and in its level. */
    public void addPlayer(ServerPlayer player) {
        if (!playerList.getPlayers().contains(player)) playerList.getPlayers().add(player);
        player.serverLevel().addFreshEntity(player);
    }

    /** One server tick: count, queued work, level ticks, menu checks, then {@link ServerTickEvent.Post}. */
    public void tick() {
        tickCount++;
        List<Runnable> now;
        synchronized (queue) {
            now = new ArrayList<>(queue);
            queue.clear();
        }
        now.forEach(Runnable::run);
        for (ServerLevel level : levels.values()) level.tick();
        // A menu whose block is gone or out of reach closes, giving its items back.
        for (ServerPlayer p : List.copyOf(playerList.getPlayers()))
            if (p.containerMenu != null && !p.containerMenu.stillValid(p)) p.closeContainer();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
