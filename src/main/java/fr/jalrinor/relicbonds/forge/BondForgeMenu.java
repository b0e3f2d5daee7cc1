/*
 * Runs a three-slot forge screen that either raises a relic one rarity step in exchange for shards
 * and a catalyst when one is required, or breaks the relic back into shards. Each edit to the
 * forge container triggers slotsChanged. On the server it recomputes five synced values: cost,
 * chance, catalyst kind, salvage and state. The client screen only reads those values. Button
 * clicks on the server go to upgrade or dismantle, then the projection is recomputed. upgrade
 * reads cost, chance and catalyst from the projection, so it depends on slotsChanged having run
 * after the last slot edit.
 */
package fr.jalrinor.relicbonds.forge;

import fr.jalrinor.relicbonds.Kind;
import fr.jalrinor.relicbonds.Rarity;
import fr.jalrinor.relicbonds.RelicBonds;
import fr.jalrinor.relicbonds.RelicConfig;
import fr.jalrinor.relicbonds.RelicData;
import fr.jalrinor.relicbonds.Relics;
import fr.jalrinor.relicbonds.trait.Traits;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Three-slot forge: relic (0), memory shards (1), optional catalyst (2 — bond fragment for
 * Epic, ancient core for Legendary). [upgrade] raises the relic one rarity step on success;
 * [dismantle] breaks it for shards. The attempt outcome is decided server-side, the client only
 * mirrors the projection through {@code ContainerData} and acts by menu button.
 */
public class BondForgeMenu extends AbstractContainerMenu {

    /**
     * These are indices in the forge container and also in the menu, because the three forge slots
     * are added first and the player slots take menu indices 3 and up.
     */
    public static final int RELIC = 0, SHARDS = 1, CATALYST = 2;

    /**
     * These are indices into the five-entry data. set() writes the entries in this same order.
     */
    private static final int D_SHARD = 0, D_CHANCE = 1, D_CATALYST = 2, D_SALVAGE = 3, D_STATE = 4;
    /**
     * Button ids that the screen sends to clickMenuButton.
     */
    public static final int B_ATTEMPT = 0, B_DISMANTLE = 1;

    /** Forge states: empty, ready to upgrade, rarity cap reached, not a relic. */
    public static final int ST_IDLE = 0, ST_READY = 1, ST_CAP = 2, ST_INVALID = 3;

    /**
     * Overriding setChanged makes every container edit recompute the projection, including the
     * explicit setChanged calls in upgrade and dismantle.
     */
    private final Container forge = new SimpleContainer(3) {
        @Override public void setChanged() {
            super.setChanged();
            BondForgeMenu.this.slotsChanged(this);
        }
    };
    /**
     * The client constructor passes NULL here, so the execute lambdas for sounds and item return
     * run only where a real block position exists.
     */
    private final ContainerLevelAccess access;
    private final ContainerData data;
    private final Player player;

    public BondForgeMenu(int id, Inventory inv) {
        this(id, inv, ContainerLevelAccess.NULL);
    }

    public BondForgeMenu(int id, Inventory inv, ContainerLevelAccess access) {
        super(RelicBonds.BOND_FORGE_MENU.get(), id);
        this.access = access;
        this.player = inv.player;
        // These five values reach the client through addDataSlots, called at the end of the
        // constructor.
        this.data = new SimpleContainerData(5);

        // The relic slot accepts only relics, one at a time.
        addSlot(new Slot(forge, RELIC, 44, 35) {
            @Override public boolean mayPlace(ItemStack s) { return Kind.isRelic(s); }
            @Override public int getMaxStackSize() { return 1; }
        });
        addSlot(new Slot(forge, SHARDS, 98, 26) {
            @Override public boolean mayPlace(ItemStack s) { return s.is(RelicBonds.MEMORY_SHARD.get()); }
        });
        addSlot(new Slot(forge, CATALYST, 98, 46) {
            @Override public boolean mayPlace(ItemStack s) {
                return s.is(RelicBonds.BOND_FRAGMENT.get()) || s.is(RelicBonds.ANCIENT_CORE.get());
            }
        });
        // The main inventory rows map to inventory indices 9–35 and the hotbar to indices 0–8. For
        // example, r=1, c=2 gives index 20 at x 44, y 122.
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++) addSlot(new Slot(inv, c + r * 9 + 9, 8 + c * 18, 104 + r * 18));
        for (int c = 0; c < 9; c++) addSlot(new Slot(inv, c, 8 + c * 18, 162));
        addDataSlots(data);
    }

    // ---- synced projection (read by the screen) ----
    public int shardCost() { return data.get(D_SHARD); }
    public int chance() { return data.get(D_CHANCE); }
    public int catalystNeeded() { return data.get(D_CATALYST); }
    /** Shards given back by [dismantle]. */
    public int salvage() { return data.get(D_SALVAGE); }
    public int state() { return data.get(D_STATE); }
    public ItemStack relic() { return forge.getItem(RELIC); }
    public int shardsIn() { return forge.getItem(SHARDS).getCount(); }

    /** True when the slotted catalyst (if any) matches what's required. */
    public boolean hasCatalyst() {
        // A catalyst code of 1 needs a bond fragment and 2 needs an ancient core. Any other code
        // passes, whatever sits in the slot.
        ItemStack c = forge.getItem(CATALYST);
        return switch (catalystNeeded()) {
            case 1 -> c.is(RelicBonds.BOND_FRAGMENT.get());
            case 2 -> c.is(RelicBonds.ANCIENT_CORE.get());
            default -> true;
        };
    }

    @Override
    public void slotsChanged(Container container) {
        super.slotsChanged(container);
        // The projection is computed only on the server. The client sees it through the synced
        // data.
        if (player.level().isClientSide()) return;
        ItemStack relic = forge.getItem(RELIC);
        if (relic.isEmpty()) { set(0, 0, 0, 0, ST_IDLE); return; }
        if (!Kind.isRelic(relic)) { set(0, 0, 0, 0, ST_INVALID); return; }
        // Relic data is assigned to the stack before Relics.get reads it, with source OTHER and
        // zero bonus.
        Relics.assign(relic, Relics.Source.OTHER, 0, player.getRandom(), Relics.day(player.level()));
        RelicData d = Relics.get(relic);
        RelicConfig cfg = RelicConfig.get();
        int r = d.rarity();
        int salvage = salvageOf(d);
        // The salvage value is still published at the cap, so the screen can show what dismantling
        // gives.
        if (r >= Rarity.MYTHIC.ordinal()) { set(0, 0, 0, salvage, ST_CAP); return; } // Mythic is the cap
        // The config arrays are indexed by rarity ordinal, so they need an entry for every rarity
        // below Mythic.
        int catalyst = (r == Rarity.EPIC.ordinal()) ? 1 : (r == Rarity.LEGENDARY.ordinal()) ? 2 : 0;
        set(cfg.forge_shard_cost[r], cfg.forge_success[r], catalyst, salvage, ST_READY);
    }

    private void set(int cost, int chance, int catalyst, int salvage, int state) {
        data.set(D_SHARD, cost); data.set(D_CHANCE, chance);
        data.set(D_CATALYST, catalyst); data.set(D_SALVAGE, salvage); data.set(D_STATE, state);
    }

    /** Shards returned for breaking a relic. */
    private static int salvageOf(RelicData d) {
        int heritage = d.traitLevel(Traits.HERITAGE.id);
        // Salvage is 2 + 2×rarity + level + a heritage bonus. For example, rarity ordinal 3 at
        // level 5 with no heritage gives 2+6+5 = 13 shards.
        return 2 + d.rarity() * 2 + d.level() + (heritage > 0 ? (int) Traits.HERITAGE.v(0, heritage) : 0);
    }

    @Override
    public boolean clickMenuButton(Player p, int id) {
        // On the client nothing happens here; the changed stacks arrive by sync.
        if (!(p instanceof ServerPlayer sp)) return true; // client just waits for the re-synced stack
        ItemStack relic = forge.getItem(RELIC);
        RelicData d = Relics.get(relic);
        // Returns false when the slot is empty or holds no relic data.
        if (d == null) return false;
        if (id == B_ATTEMPT) upgrade(sp, relic, d);
        else if (id == B_DISMANTLE) dismantle(sp, d);
        // Recomputes the projection after either action, including a failed upgrade that returned
        // early.
        slotsChanged(forge);
        return true;
    }

    private void upgrade(ServerPlayer p, ItemStack relic, RelicData d) {
        // Relies on the projection, so only a relic in the ready state can be upgraded.
        if (state() != ST_READY) return;
        int cost = shardCost();
        ItemStack shards = forge.getItem(SHARDS);
        // Creative players skip both checks and pay nothing.
        if (shards.getCount() < cost && !p.isCreative()) { msg(p, "relic_bonds.forge.need_shards", ChatFormatting.RED); return; }
        if (!hasCatalyst() && !p.isCreative()) { msg(p, "relic_bonds.forge.need_catalyst", ChatFormatting.RED); return; }
        if (!p.isCreative()) {
            shards.shrink(cost);
            // The catalyst is taken only at Epic or Legendary.
            if (catalystNeeded() > 0) forge.getItem(CATALYST).shrink(1);
        }
        // Chance is a percent. With chance 40, rolls 0–39 out of 0–99 succeed. A chance of 100 or
        // more always succeeds and 0 never does.
        boolean ok = p.getRandom().nextInt(100) < chance();
        access.execute((lvl, pos) -> lvl.playSound(null, pos,
                ok ? SoundEvents.ANVIL_USE : SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, 1f, ok ? 1.2f : 0.6f));
        // Shards and catalyst are already spent when the roll fails.
        if (!ok) { msg(p, "relic_bonds.forge.failed", ChatFormatting.GOLD); return; }
        // One rarity step up.
        Rarity next = d.rarityEnum().next();
        Relics.set(relic, d.withRarity(next));
        // d still holds the old rarity, so a relic that was Cursed gets the purified message.
        p.displayClientMessage(Component.translatable(
                d.rarity() == Rarity.CURSED.ordinal() ? "relic_bonds.forge.purified" : "relic_bonds.forge.upgraded",
                next.displayName()), true);
        forge.setChanged();
    }

    /**
     * The state is not checked here, so a relic at the Mythic cap can still be dismantled. Salvage
     * is computed before the relic is cleared.
     */
    private void dismantle(ServerPlayer p, RelicData d) {
        int n = salvageOf(d);
        forge.setItem(RELIC, ItemStack.EMPTY);
        ItemStack out = new ItemStack(RelicBonds.MEMORY_SHARD.get(), n);
        ItemStack slot = forge.getItem(SHARDS);
        // Shards merge into the slot only when they fit in full. For example, 60 shards plus 10
        // with a limit of 64 go to the inventory, or are dropped if the inventory is full.
        if (slot.isEmpty()) forge.setItem(SHARDS, out);
        else if (slot.is(out.getItem()) && slot.getCount() + n <= slot.getMaxStackSize()) slot.grow(n);
        else if (!p.getInventory().add(out)) p.drop(out, false);
        access.execute((lvl, pos) -> lvl.playSound(null, pos, SoundEvents.GRINDSTONE_USE, SoundSource.BLOCKS, 1f, 1f));
        msg(p, "relic_bonds.forge.dismantled", ChatFormatting.LIGHT_PURPLE);
        forge.setChanged();
    }

    private static void msg(Player p, String key, ChatFormatting color) {
        p.displayClientMessage(Component.translatable(key).withStyle(color), true);
    }

    @Override
    public void removed(Player p) {
        super.removed(p);
        // Forge items are given back through clearContainer only when a real position exists.
        access.execute((lvl, pos) -> clearContainer(p, forge));
    }

    @Override
    public boolean stillValid(Player p) {
        // The menu stays open only while the player is in range of a bond forge block.
        return stillValid(access, p, RelicBonds.BOND_FORGE.get());
    }

    @Override
    public ItemStack quickMoveStack(Player p, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy = stack.copy();
        // Forge slots empty into the player slots, trying from the last slot first.
        if (index < 3) {
            if (!moveItemStackTo(stack, 3, slots.size(), true)) return ItemStack.EMPTY;
        } else {
            boolean moved = false;
            // Each forge item type goes only into its own forge slot. Other items are not moved.
            if (Kind.isRelic(stack)) moved = moveItemStackTo(stack, RELIC, RELIC + 1, false);
            else if (stack.is(RelicBonds.MEMORY_SHARD.get())) moved = moveItemStackTo(stack, SHARDS, SHARDS + 1, false);
            else if (stack.is(RelicBonds.BOND_FRAGMENT.get()) || stack.is(RelicBonds.ANCIENT_CORE.get()))
                moved = moveItemStackTo(stack, CATALYST, CATALYST + 1, false);
            if (!moved) return ItemStack.EMPTY;
        }
        // Returning the copy tells the caller that something moved. EMPTY stops the shift-click
        // loop.
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return copy;
    }
}
