// Part of the stand-in for the game (Minecraft 1.21.1): shears, the tool for leaves.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ShearsItem extends Item {
    private static final TagKey<Block> LEAVES = DiggerItem.tag("leaves");

    public ShearsItem(Properties p) {
        super(p);
    }

    @Override public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return state.is(LEAVES); }

    @Override public float getDestroySpeed(ItemStack stack, BlockState state) { return state.is(LEAVES) ? 15f : 1f; }
}
