// Part of the stand-in for the game (Minecraft 1.21.1): a block in one of its states (for crops, an age); states are shared, so == compares them.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

public final class BlockState {
    private final Block block;
    private final int age;

    /** Made by Block only (Block.defaultBlockState, CropBlock.getStateForAge). */
    public BlockState(Block block, int age) {
        this.block = block;
        this.age = age;
    }

    public Block getBlock() { return block; }

    /** The age value of this state (0 for blocks without one). */
    public int getAge() { return age; }

    public boolean is(Block b) { return block == b; }

    public boolean is(TagKey<Block> tag) { return block.tags.contains(tag); }

    public boolean isAir() { return block == Blocks.AIR; }

    /** Hardness: 0 breaks at once, -1 never. */
    public float getDestroySpeed(Level level, BlockPos pos) { return block.properties.destroyTime; }

    public boolean requiresCorrectToolForDrops() { return block.properties.requiresCorrectToolForDrops; }

    public boolean canSurvive(Level level, BlockPos pos) { return block.canSurvive(this, level, pos); }

    /** A player using this block at hit.getBlockPos() with no item action. */
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    @Override public String toString() { return block + (age > 0 ? "[age=" + age + "]" : ""); }
}
