// Part of the stand-in for the game (Minecraft 1.21.1): a hit on a block face (or a miss).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private boolean miss;

    /**
     * The inside flag is ignored here; the game's class keeps it and reports it through
     * isInside().
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        super(location);
        this.direction = direction;
        this.blockPos = blockPos;
    }

    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos pos) {
        BlockHitResult r = new BlockHitResult(location, direction, pos, false);
        r.miss = true;
        return r;
    }

    public Direction getDirection() { return direction; }

    public BlockPos getBlockPos() { return blockPos; }

    @Override public Type getType() { return miss ? Type.MISS : Type.BLOCK; }
}
