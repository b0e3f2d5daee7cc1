// Part of the stand-in for the game (Minecraft 1.21.1): how a server player breaks blocks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /** BreakEvent (cancel keeps the block), removal, tool wear, then (not creative) drops via BlockDropsEvent. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        if (NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) return false;
        ItemStack tool = player.getMainHandItem();
        ItemStack used = tool.copy();
        level.removeBlock(pos, false);
        if (player.isCreative()) return true;
        // Any damageable held item loses one point here, while in the game the wear comes from the
        // item's own mining logic, so a damageable item with no tool component, such as a bow,
        // takes none.
        if (!tool.isEmpty() && tool.isDamageableItem() && state.getDestroySpeed(level, pos) != 0)
            tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack s : Block.getDrops(state, level, pos, null, player, used))
            drops.add(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, s));
        if (!NeoForge.EVENT_BUS.post(new BlockDropsEvent(level, pos, state, drops, player, used)).isCanceled())
            for (ItemEntity ie : drops) level.addFreshEntity(ie);
        return true;
    }
}
