// Part of the stand-in for NeoForge: mod-bus event registering key mappings on the client.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    /** Registering the same mapping again (a reload) keeps one copy. */
    public void register(KeyMapping key) {
        List<KeyMapping> keys = Minecraft.getInstance().keyMappings;
        if (!keys.contains(key)) keys.add(key);
    }
}
