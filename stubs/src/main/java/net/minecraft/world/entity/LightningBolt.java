// Part of the stand-in for the game (Minecraft 1.21.1): a lightning bolt, here only as a visual marker.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    public void setVisualOnly(boolean b) { visualOnly = b; }
}
