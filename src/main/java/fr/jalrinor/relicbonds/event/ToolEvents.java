/*
 * Applies relic traits to tools and fishing rods through game-bus event handlers. The break-speed
 * handler scales mining speed from the held relic's traits. The break handler awards relic XP and
 * stats, then breaks extra blocks for Excavation, Lumberjack and Harvester. The drops handler
 * rewrites the drop list of a block broken with a relic, and the fishing handler awards XP and may
 * copy the catch. The extra breaks go through destroyBlock, which raises further break events, so
 * a static flag shared across these calls keeps nested events from spreading the area effects
 * again.
 */
package fr.jalrinor.relicbonds.event;

import fr.jalrinor.relicbonds.Kind;
import fr.jalrinor.relicbonds.RelicBonds;
import fr.jalrinor.relicbonds.Relics;
import fr.jalrinor.relicbonds.trait.Traits;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/** Trait-Verhalten für Werkzeuge (Harvester/Excavation/Lumberjack/Greed/Magnet/Smelting/Frenzy/Archaeologist) und Angeln. */
@EventBusSubscriber(modid = "relic_bonds", bus = EventBusSubscriber.Bus.GAME)
public final class ToolEvents {
    private ToolEvents() {}

    /**
     * True while onBreak runs its area effects, so nested break events raised by destroyBlock skip
     * that part but still award XP. It is static, so one flag covers every player and level, and
     * the finally block always resets it.
     */
    private static boolean breaking;

    /** Abbau-Speed: Frenzy erhöht, Mountain Heart/Smelting/Excavation/Sluggish senken. */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player p = event.getEntity();
        ItemStack tool = p.getMainHandItem();
        // Only relic tools change the speed; other items keep whatever speed earlier handlers set.
        if (Relics.get(tool) == null) return;
        // Frenzy adds to the multiplier and each penalty subtracts from it. For example, a Frenzy
        // value of 0.3 with a Smelting penalty of 0.2 gives 1.1.
        double mult = 1.0;
        mult += Relics.held(p, Traits.FRENZY, 0);
        // Mountain Heart and Smelting use level 1 whatever their real level, so only whether the
        // trait is present matters.
        if (Relics.heldLevel(p, Traits.MOUNTAIN_HEART) > 0)
            mult -= Traits.MOUNTAIN_HEART.m(0, 1);
        if (Relics.heldLevel(p, Traits.SMELTING) > 0)
            mult -= Traits.SMELTING.m(0, 1);
        int ex = Relics.heldLevel(p, Traits.EXCAVATION);
        // Excavation-Malus nicht beim Sneaken
        if (ex > 0 && !p.isShiftKeyDown())
            mult -= Traits.EXCAVATION.m(0, ex);
        if (Traits.CURSE_SLUGGISH.id.equals(Relics.curse(tool)))
            mult -= Traits.CURSE_SLUGGISH.m(0, 1);
        // The multiplier is clamped at 0.1 so stacked penalties never zero or reverse the speed.
        // For example, a multiplier of -0.4 becomes 0.1, a tenth of the current speed.
        event.setNewSpeed((float) (event.getNewSpeed() * Math.max(0.1, mult)));
    }

    /** XP/Statistiken + Excavation/Lumberjack/Harvester-Effekte. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer p)
                || !(event.getLevel() instanceof ServerLevel level)) return;

        ItemStack tool = p.getMainHandItem();
        if (!Kind.of(tool).contains(Kind.TOOL)) return;
        BlockState state = event.getState();
        BlockPos pos = event.getPos();

        // Counts as a proper harvest only when destroy speed is above 0, which excludes
        // instant-break and unbreakable blocks, and the tool is correct for drops. Ores give 5 XP,
        // and only the first matching tag adds a category stat beside "blocks".
        if (state.getDestroySpeed(level, pos) > 0
                && tool.isCorrectToolForDrops(state)) {
            List<String> stats = new ArrayList<>();
            stats.add("blocks");
            double xp = 1;
            if (state.is(Tags.Blocks.ORES)) { stats.add("ores"); xp = 5; }
            else if (state.is(BlockTags.LOGS)) stats.add("logs");
            else if (state.is(BlockTags.MINEABLE_WITH_SHOVEL)) stats.add("dirt");
            else if (state.is(BlockTags.MINEABLE_WITH_PICKAXE)) stats.add("stone");
            Relics.addXp(p, EquipmentSlot.MAINHAND, xp, stats.toArray(new String[0]));
        } else if (state.getBlock() instanceof CropBlock crop
                && crop.isMaxAge(state)) {
            // Fully grown crops give 1 XP even when the tool is not correct for them.
            Relics.addXp(p, EquipmentSlot.MAINHAND, 1, "crops");
        }

        // Area effects are skipped while sneaking and during the nested break events that
        // destroyBlock raises below.
        if (breaking || p.isShiftKeyDown()) return;
        breaking = true;
        try {
            // Excavation (3x3 senkrecht zur getroffenen Seite)
            if (Relics.heldLevel(p, Traits.EXCAVATION) > 0
                    && tool.isCorrectToolForDrops(state)) {
                // The event gives only the position, so the code casts a ray from the player again
                // to learn which face was hit. If the ray hits no block, UP is assumed, which
                // gives a horizontal layer.
                HitResult hr = p.pick(p.blockInteractionRange(), 0, false);
                Direction face = hr instanceof BlockHitResult bhr ? bhr.getDirection() : Direction.UP;
                for (int i = -1; i <= 1; i++)
                    for (int j = -1; j <= 1; j++) {
                        if (i == 0 && j == 0) continue;
                        // The 3x3 lies across the face's axis. Hitting an east face (axis X)
                        // varies Y and Z, so the eight neighbours form a vertical wall.
                        BlockPos np = switch (face.getAxis()) {
                            case X -> pos.offset(0, i, j);
                            case Y -> pos.offset(i, 0, j);
                            case Z -> pos.offset(i, j, 0);
                        };
                        BlockState ns = level.getBlockState(np);
                        // Skips air, unbreakable blocks (negative destroy speed) and blocks the
                        // tool cannot harvest.
                        if (ns.isAir() || ns.getDestroySpeed(level, np) < 0
                                || !tool.isCorrectToolForDrops(ns)) continue;
                        // An empty tool stack, worn out by earlier destroyBlock calls, ends the
                        // inner loop.
                        if (tool.isEmpty()) break;
                        // destroyBlock breaks the block as the player would, with durability loss,
                        // drops and another BreakEvent, which the flag keeps from recursing.
                        p.gameMode.destroyBlock(np);
                    }
            }
            // Lumberjack (BFS über 3x3 Nachbarschaft, gleiche Höhe und eins darüber)
            int lj = Relics.heldLevel(p, Traits.LUMBERJACK);
            if (lj > 0 && state.is(BlockTags.LOGS)) {
                // max counts only extra logs; the log the player broke is not included.
                int max = (int) Traits.LUMBERJACK.v(0, lj);
                Deque<BlockPos> todo = new ArrayDeque<>();
                // Holds immutable copies because betweenClosed reuses one mutable position.
                Set<BlockPos> seen = new HashSet<>();
                todo.add(pos); seen.add(pos);
                int done = 0;
                // Each polled log scans the 3x3 at its own height and one block above. This
                // follows trunks and branches up and sideways but never down, and it accepts any
                // log type.
                while (!todo.isEmpty() && done < max && !tool.isEmpty()) {
                    BlockPos c = todo.poll();
                    for (BlockPos n : BlockPos.betweenClosed(
                            c.offset(-1, 0, -1), c.offset(1, 1, 1))) {
                        BlockPos im = n.immutable();
                        if (!seen.add(im)) continue;
                        if (level.getBlockState(im).is(BlockTags.LOGS)) {
                            todo.add(im);
                            p.gameMode.destroyBlock(im);
                            // With max 32, the loop stops after the 32nd extra log, even in the
                            // middle of a scan.
                            if (++done >= max) break;
                        }
                    }
                }
            }
            // Harvester (reife Felder auf gleicher Höhe ernten und zurücksetzen)
            int hv = Relics.heldLevel(p, Traits.HARVESTER);
            if (hv > 0 && state.getBlock() instanceof CropBlock crop
                    && crop.isMaxAge(state)) {
                // The radius is the trait value rounded down. A value of 2.7 gives r 2, a 5x5
                // square with 24 neighbours.
                int r = (int) Math.floor(Traits.HARVESTER.v(0, hv));
                for (BlockPos n : BlockPos.betweenClosed(
                        pos.offset(-r, 0, -r), pos.offset(r, 0, r))) {
                    BlockPos im = n.immutable();
                    BlockState ns = level.getBlockState(im);
                    // The centre crop is the one the player is breaking and is handled by the
                    // replant below.
                    if (im.equals(pos)) continue;
                    if (ns.getBlock() instanceof CropBlock other
                            && other.isMaxAge(ns)) {
                        // Neighbour crops drop their loot with player and tool as context, then
                        // reset to age 0 in place. No BreakEvent fires for them, and no replant is
                        // needed.
                        Block.dropResources(ns, level, im, null, p, tool);
                        level.setBlock(im, other.getStateForAge(0), 3);
                    }
                }
                // replanten NACH dem eigenen Entfernen (nächster Tick)
                BlockPos replant = pos.immutable();
                // The seed state is taken now, while the crop's block is still known.
                BlockState seed = crop.getStateForAge(0);
                // While BreakEvent runs, the crop is still in place, so the replant is queued as a
                // task for after this tick (execute would run it at once on the server thread). The
                // air and canSurvive checks stop it from overwriting a block placed meanwhile or
                // planting where the seed can't stay.
                level.getServer().tell(new TickTask(level.getServer().getTickCount(), () -> {
                    if (level.getBlockState(replant).isAir()
                            && seed.canSurvive(level, replant))
                        level.setBlock(replant, seed, 3);
                }));
            }
        } finally {
            // The reset runs in finally, so an exception in any effect cannot leave area effects
            // disabled for every later break.
            breaking = false;
        }
    }

    /** Greed/Magnet/Smelting/Mountain Heart/Archaeologist auf Block-Drops. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onBlockDrops(BlockDropsEvent event) {
        // Runs only for player breakers on the server, and uses the tool the event reports rather
        // than the main hand.
        if (!(event.getBreaker() instanceof Player p)
                || !(event.getLevel() instanceof ServerLevel level)) return;
        ItemStack tool = event.getTool();
        if (Relics.get(tool) == null) return;
        BlockState state = event.getState();
        List<ItemEntity> drops = event.getDrops();
        // With no drops there is no first entity to position extra items, so every effect is
        // skipped.
        if (drops.isEmpty()) return;
        RandomSource rnd = p.getRandom();

        // Mountain Heart: Doppelerz
        int mh = Relics.level(tool, Traits.MOUNTAIN_HEART, p);
        // The chance is the trait value times relic power; a value of 0.2 with power 1.5 gives
        // 30%. Only the first drop's stack is copied.
        if (mh > 0 && state.is(Tags.Blocks.ORES)
                && rnd.nextDouble() < Traits.MOUNTAIN_HEART.v(0, mh) * Relics.power(tool, p)) {
            ItemEntity first = drops.get(0);
            drops.add(new ItemEntity(level, first.getX(), first.getY(),
                    first.getZ(), first.getItem().copy()));
        }
        // Smelting: Drops direkt schmelzen (ganzen Stacks konvertieren)
        if (Relics.level(tool, Traits.SMELTING, p) > 0) {
            // Runs after Mountain Heart, so a doubled ore is smelted too, and before Greed, so
            // Greed copies smelted items. The result count is multiplied by the input count: 3 raw
            // items with a recipe yielding 1 give 3. Drops with no smelting recipe stay unchanged.
            for (ItemEntity ie : drops) {
                ItemStack in = ie.getItem();
                level.getRecipeManager()
                        .getRecipeFor(RecipeType.SMELTING,
                                new SingleRecipeInput(in), level)
                        .ifPresent(r -> {
                            ItemStack out = r.value()
                                    .getResultItem(level.registryAccess()).copy();
                            if (!out.isEmpty()) {
                                out.setCount(out.getCount() * in.getCount());
                                ie.setItem(out);
                            }
                        });
            }
        }
        // Archaeologist: zusätzlicher Schatz beim Graben
        int ar = Relics.level(tool, Traits.ARCHAEOLOGIST, p);
        // Applies only to shovel-mineable blocks. Unlike Mountain Heart, the chance is the plain
        // trait value, not scaled by power.
        if (ar > 0 && state.is(BlockTags.MINEABLE_WITH_SHOVEL)
                && rnd.nextDouble() < Traits.ARCHAEOLOGIST.v(0, ar)) {
            // Counts are rolled each time: gold nuggets 1 to 3, iron nuggets 2 to 4. One of the
            // eight entries is picked uniformly.
            ItemStack[] treasures = {
                    new ItemStack(Items.GOLD_NUGGET, 1 + rnd.nextInt(3)),
                    new ItemStack(Items.IRON_NUGGET, 2 + rnd.nextInt(3)),
                    new ItemStack(Items.EMERALD),
                    new ItemStack(Items.FLINT, 2),
                    new ItemStack(Items.BONE),
                    new ItemStack(Items.AMETHYST_SHARD),
                    new ItemStack(Items.CLAY_BALL, 3),
                    new ItemStack(RelicBonds.MEMORY_SHARD.get())
            };
            ItemEntity first = drops.get(0);
            drops.add(new ItemEntity(level, first.getX(), first.getY(),
                    first.getZ(),
                    treasures[rnd.nextInt(treasures.length)]));
        }
        // Greed: Gesamtdrop doppelt
        int gr = Relics.level(tool, Traits.GREED, p);
        if (gr > 0 && rnd.nextDouble() < Traits.GREED.v(0, gr)) {
            // Copies go into a separate list, because adding to drops while iterating it would
            // throw ConcurrentModificationException.
            List<ItemEntity> extra = new ArrayList<>();
            for (ItemEntity ie : drops)
                extra.add(new ItemEntity(level, ie.getX(), ie.getY(),
                        ie.getZ(), ie.getItem().copy()));
            drops.addAll(extra);
        }
        // Magnet: Drops direkt ins Inventar, Rest bleibt als Drop
        if (Relics.level(tool, Traits.MAGNET, p) > 0) {
            // Inventory.add shrinks the copy by what fits. Fully stored entries leave the drop
            // list and partial ones keep the remainder; for example, 10 items with room for 6
            // leaves an entity holding 4.
            drops.removeIf(entity -> {
                ItemStack s = entity.getItem().copy();
                p.getInventory().add(s);
                if (s.isEmpty()) return true;
                entity.setItem(s);
                return false;
            });
        }
    }

    /** Double Catch und XP pro Fang. */
    @SubscribeEvent
    public static void onFished(ItemFishedEvent event) {
        Player p = event.getEntity();
        ItemStack rod = p.getMainHandItem();
        EquipmentSlot slot = EquipmentSlot.MAINHAND;
        // The main hand is checked first and the off hand only as a fallback; the chosen slot
        // receives the XP.
        if (!Kind.of(rod).contains(Kind.FISHING)) {
            rod = p.getOffhandItem();
            slot = EquipmentSlot.OFFHAND;
        }
        if (!Kind.of(rod).contains(Kind.FISHING)) return;
        // Each catch event gives 6 XP, however many items it yields.
        Relics.addXp(p, slot, 6, "fish");
        int dc = Relics.level(rod, Traits.DOUBLE_CATCH, p);
        // The chance is not scaled by power. Copies go straight to the inventory, and whatever
        // does not fit is dropped at the player, while the original catch is untouched.
        if (dc > 0 && p.getRandom().nextDouble()
                < Traits.DOUBLE_CATCH.v(0, dc)) {
            for (ItemStack s : event.getDrops()) {
                ItemStack c = s.copy();
                if (!p.getInventory().add(c)) p.drop(c, false);
            }
        }
    }
}
