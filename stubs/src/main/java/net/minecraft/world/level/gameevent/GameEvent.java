// Part of the stand-in for the game (Minecraft 1.21.1): the vibrations the world reports (steps, landings, swimming...).
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class GameEvent {
    private static final ResourceKey<Registry<GameEvent>> REGISTRY =
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("game_event"));

    public static final Holder.Reference<GameEvent> STEP = register("step");
    public static final Holder.Reference<GameEvent> HIT_GROUND = register("hit_ground");
    public static final Holder.Reference<GameEvent> SWIM = register("swim");

    private GameEvent() {}

    /**
     * Each event gets a stand-alone holder, not an entry in the game event registry as in the
     * game.
     */
    private static Holder.Reference<GameEvent> register(String name) {
        return new Holder.Reference<>(ResourceKey.create(REGISTRY, ResourceLocation.withDefaultNamespace(name)), new GameEvent());
    }
}
