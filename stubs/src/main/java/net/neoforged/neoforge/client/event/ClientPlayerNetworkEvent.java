// Part of the stand-in for NeoForge: the client player's connection events.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    /** Posted when the client leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {}
}
