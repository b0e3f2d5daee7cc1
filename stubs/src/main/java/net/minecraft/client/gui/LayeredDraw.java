// Part of the stand-in for the game (Minecraft 1.21.1): GUI layers drawn each frame.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;

public class LayeredDraw {
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker delta);
    }
}
