// Part of the stand-in for the game (Minecraft 1.21.1): a server-side level with particles sent and entities ticked.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import java.util.ArrayList;
import java.util.List;

public class ServerLevel extends Level {
    /** Particles sent to clients, kept for the host to read; {@code only} is the single receiver or null for all. */
    public record SentParticles(ServerPlayer only, ParticleOptions type, double x, double y, double z, int count,
                                double dx, double dy, double dz, double speed) {}

    private final MinecraftServer server;
    public final List<SentParticles> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }

    public RecipeManager getRecipeManager() { return server.getRecipeManager(); }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count,
                             double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(null, type, x, y, z, count, dx, dy, dz, speed));
        return (int) server.getPlayerList().getPlayers().stream().filter(p -> p.level() == this).count();
    }

    public boolean sendParticles(ServerPlayer player, ParticleOptions type, boolean longDistance, double x, double y, double z,
                                 int count, double dx, double dy, double dz, double speed) {
        particles.add(new SentParticles(player, type, x, y, z, count, dx, dy, dz, speed));
        return true;
    }

    /** One game tick: the clocks advance, then every entity still here ticks and gets its {@link EntityTickEvent.Post}. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity e : getAllEntities()) {
            if (e.isRemoved()) continue;
            e.tick();
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
        }
        entities.removeIf(Entity::isRemoved);
    }
}
