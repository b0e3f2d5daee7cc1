// Part of the stand-in for NeoForge: a game event is emitted (cancellable).
package net.neoforged.neoforge.event;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.gameevent.GameEvent;
import net.neoforged.bus.api.*;

public class VanillaGameEvent extends Event implements ICancellableEvent {
    private final Entity cause;
    private final Holder<GameEvent> vanillaEvent;

    public VanillaGameEvent(Entity cause, Holder<GameEvent> vanillaEvent) {
        this.cause = cause;
        this.vanillaEvent = vanillaEvent;
    }

    /** The entity that caused the event, or null. */
    public Entity getCause() { return cause; }
    public Holder<GameEvent> getVanillaEvent() { return vanillaEvent; }
}
