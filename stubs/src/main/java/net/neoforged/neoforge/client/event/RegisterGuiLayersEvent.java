// Part of the stand-in for NeoForge: mod-bus event registering HUD layers on the client.
package net.neoforged.neoforge.client.event;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    /** Adds the layer last, so it draws over every layer before it (an id registered again is replaced). */
    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        Map<ResourceLocation, LayeredDraw.Layer> layers = Minecraft.getInstance().guiLayers;
        layers.remove(id);
        layers.put(id, layer);
    }
}
