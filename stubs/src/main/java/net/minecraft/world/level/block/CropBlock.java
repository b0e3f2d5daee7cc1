// Part of the stand-in for the game (Minecraft 1.21.1): a crop on farmland that grows through ages 0..7.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CropBlock extends Block {
    private final Supplier<Item> seed;
    private final Supplier<Item> crop;

    /** seed is the item it is planted from, crop what a ripe one yields (both read lazily). */
    public CropBlock(BlockBehaviour.Properties properties, Supplier<Item> seed, Supplier<Item> crop) {
        super(properties);
        this.seed = seed;
        this.crop = crop;
    }

    public int getMaxAge() { return 7; }

    public int getAge(BlockState state) { return state.getAge(); }

    public boolean isMaxAge(BlockState state) { return getAge(state) >= getMaxAge(); }

    public BlockState getStateForAge(int age) { return stateForAge(Math.max(0, Math.min(age, getMaxAge()))); }

    /** Needs farmland right below. */
    @Override protected boolean canSurvive(BlockState state, Level level, BlockPos pos) {
        return level.getBlockState(pos.offset(0, -1, 0)).is(Blocks.FARMLAND);
    }

    /** A ripe crop gives its crop and a seed, an unripe one its seed. */
    @Override protected List<ItemStack> getDrops(BlockState state, ItemStack tool) {
        List<ItemStack> out = new ArrayList<>();
        if (isMaxAge(state)) out.add(new ItemStack(crop.get()));
        out.add(new ItemStack(seed.get()));
        return out;
    }

    @Override public Item asItem() { return seed.get(); }
}
