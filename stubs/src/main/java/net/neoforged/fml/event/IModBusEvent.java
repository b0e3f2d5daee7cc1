// Part of the stand-in for NeoForge: marks mod-bus events.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
