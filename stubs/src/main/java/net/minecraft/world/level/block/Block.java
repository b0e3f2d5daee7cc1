// Part of the stand-in for the game (Minecraft 1.21.1): a block kind, with its states, item, tags and drops.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    /** Block tags this block belongs to; the host adds to it. */
    public final Set<TagKey<Block>> tags = new HashSet<>();
    /** What breaking it drops instead of its own item (set for ores, stone...), or null. */
    Supplier<ItemStack> drop;
    private final BlockState[] states = new BlockState[16];

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public final BlockState defaultBlockState() { return stateForAge(0); }

    protected final BlockState stateForAge(int age) {
        if (states[age] == null) states[age] = new BlockState(this, age);
        return states[age];
    }

    @Override public Item asItem() {
        Item air = Items.AIR; // makes sure the vanilla block items exist
        return Item.BY_BLOCK.getOrDefault(this, air);
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }

    /** What this state drops when broken with tool (already known to be allowed). */
    protected List<ItemStack> getDrops(BlockState state, ItemStack tool) {
        ItemStack s = drop != null ? drop.get() : new ItemStack(asItem());
        return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(List.of(s));
    }

    /**
     * The drops of breaking state at pos with tool: none when the block needs the correct tool and
     * tool is not, else the block's own drops.
     */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity breaker, ItemStack tool) {
        if (state.requiresCorrectToolForDrops() && !tool.isCorrectToolForDrops(state)) return new ArrayList<>();
        return state.getBlock().getDrops(state, tool);
    }

    /** Spawns the drops of state as item entities at the centre of pos (server side only). */
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity breaker, ItemStack tool) {
        if (!(level instanceof ServerLevel sl)) return;
        for (ItemStack s : getDrops(state, sl, pos, blockEntity, breaker, tool))
            sl.addFreshEntity(new ItemEntity(sl, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, s));
    }

    @Override public String toString() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return "Block{" + (id == null ? "unregistered" : id) + "}";
    }
}
