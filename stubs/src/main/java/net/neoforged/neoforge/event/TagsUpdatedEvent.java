// Part of the stand-in for NeoForge: tag contents were (re)loaded.
package net.neoforged.neoforge.event;

import net.neoforged.bus.api.Event;

public class TagsUpdatedEvent extends Event {
}
