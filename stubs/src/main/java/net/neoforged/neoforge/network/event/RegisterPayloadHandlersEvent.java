// Part of the stand-in for NeoForge: mod-bus event registering payloads.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    /** The stand-in has one side pair, so every version matches. */
    public PayloadRegistrar registrar(String version) { return new PayloadRegistrar(); }
}
