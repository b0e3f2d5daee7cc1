/*
 * Drives the bond forge from the client side and checks the server-side menu. open places the
 * block at POS and uses it, press clicks a menu button and shift quick-moves a slot, each followed
 * by a server tick so the server acts. Results are read from the menu's getters, its slots and the
 * player's latest chat message. Per the tests, slot 0 holds the relic, 1 the shards and 2 the
 * catalyst; 3 to 29 map to inventory 9 to 35, and 30 to 38 map to the hotbar. Because tests edit
 * config arrays in place, the inventory is emptied before each test and the menu, screen and
 * config are reset after it.
 */
package fr.jalrinor.relicbonds.forge;

import static org.junit.jupiter.api.Assertions.*;

import fr.jalrinor.relicbonds.*;
import fr.jalrinor.relicbonds.client.BondForgeScreen;
import fr.jalrinor.relicbonds.trait.Traits;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;

class BondForgeTest extends HostBase {
    static final BlockPos POS = new BlockPos(1, 0, 0);

    static BondForgeMenu open() {
        BlockState st = RelicBonds.BOND_FORGE.get().defaultBlockState();
        level.setBlock(POS, st, 3);
        // Using the block opens its menu, and the cast expects that menu to be the player's open
        // container.
        st.useWithoutItem(level, player, new BlockHitResult(new Vec3(1.5, 0.5, 0.5), Direction.UP, POS, false));
        return (BondForgeMenu) player.containerMenu;
    }

    /**
     * Button 0 upgrades and button 1 dismantles, as the tests below use them.
     */
    static void press(BondForgeMenu m, int id) {
        mc.gameMode.handleInventoryButtonClick(m.containerId, id);
        server.tick();
    }

    static void shift(BondForgeMenu m, int slot) {
        mc.gameMode.handleInventoryMouseClick(m.containerId, slot, 0, ClickType.QUICK_MOVE);
        server.tick();
    }

    static ItemStack shards(int n) {
        return new ItemStack(RelicBonds.MEMORY_SHARD.get(), n);
    }

    static Rarity rarity(ItemStack s) {
        return Relics.get(s).rarityEnum();
    }

    /**
     * Compares the newest chat message with the forge's translated text for key and args.
     */
    static void said(String key, Object... args) {
        assertEquals(Component.translatable("relic_bonds.forge." + key, args).getString(),
            player.messages.get(player.messages.size() - 1).getString());
    }

    @BeforeEach
    void clear() {
        // 41 covers the 36 main slots, four armour slots and the offhand.
        for (int i = 0; i < 41; i++) player.getInventory().setItem(i, ItemStack.EMPTY);
    }

    @AfterEach
    void restore() {
        player.closeContainer();
        mc.setScreen(null);
        RelicConfig.load();
    }

    @Test
    void usingForgeOpensMenuAndUpgradesRelic() {
        RelicConfig.get().forge_success[Rarity.RARE.ordinal()] = 100;
        player.getInventory().setItem(0, relic(Items.IRON_SWORD, Rarity.RARE, "lifesteal", 1));
        player.getInventory().setItem(1, shards(40));
        BondForgeMenu m = open();
        assertInstanceOf(BondForgeScreen.class, mc.screen);
        shift(m, 30);
        shift(m, 31);
        assertEquals(40, m.shardsIn());
        int cost = RelicConfig.get().forge_shard_cost[Rarity.RARE.ordinal()];
        // For the rare relic: cost from config, chance 100, no catalyst, 11 shards of salvage and
        // state 1.
        assertArrayEquals(new int[] {cost, 100, 0, 2 + 8 + 1, 1},
            new int[] {m.shardCost(), m.chance(), m.catalystNeeded(), m.salvage(), m.state()});
        press(m, 0);
        assertEquals(Rarity.EPIC, rarity(m.relic()));
        assertEquals(40 - cost, m.shardsIn());
        // The relic is now epic and needs one catalyst for its next upgrade.
        assertEquals(1, m.catalystNeeded());
        // Closing the menu returns the upgraded relic and the leftover shards to their inventory
        // slots.
        player.closeContainer();
        assertEquals(Rarity.EPIC, rarity(player.getInventory().getItem(0)));
        assertEquals(40 - cost, player.getInventory().getItem(1).getCount());
    }

    @Test
    void upgradeBranches() {
        int[] chance = RelicConfig.get().forge_success;
        // The config array is edited in place, so every upgrade below fails until it is refilled.
        Arrays.fill(chance, 0);
        int cost = RelicConfig.get().forge_shard_cost[Rarity.EPIC.ordinal()];
        BondForgeMenu m = open();
        m.slots.get(0).set(relic(Items.IRON_SWORD, Rarity.EPIC));
        m.slots.get(1).set(shards(cost - 1));
        press(m, 0);
        // One shard short: the upgrade is refused and nothing is taken.
        said("need_shards");
        assertEquals(cost - 1, m.shardsIn());
        m.slots.get(1).set(shards(64));
        press(m, 0);
        said("need_catalyst");
        // An ancient core is not accepted as the catalyst for an epic relic, and the shards stay
        // at 64.
        m.slots.get(2).set(new ItemStack(RelicBonds.ANCIENT_CORE.get()));
        press(m, 0);
        said("need_catalyst");
        assertEquals(64, m.shardsIn());
        m.slots.get(2).set(new ItemStack(RelicBonds.BOND_FRAGMENT.get()));
        press(m, 0);
        // A failed roll still spends cost shards and the catalyst, while the rarity stays the
        // same.
        said("failed");
        assertEquals(64 - cost, m.shardsIn());
        assertFalse(m.slots.get(2).hasItem());
        assertEquals(Rarity.EPIC, rarity(m.relic()));

        Arrays.fill(chance, 100);
        ItemStack cursed = new ItemStack(Items.IRON_SWORD);
        Relics.set(cursed, RelicData.fresh(Rarity.CURSED, Traits.CURSES.get(0), 0));
        m.slots.get(0).set(cursed);
        press(m, 0);
        // Upgrading a cursed relic purifies it to CRACKED and clears the curse.
        said("purified", Rarity.CRACKED.displayName());
        assertEquals(Rarity.CRACKED, rarity(m.relic()));
        assertEquals("", Relics.get(m.relic()).curse());

        m.slots.get(0).set(relic(Items.IRON_SWORD, Rarity.MYTHIC));
        int left = m.shardsIn();
        // A mythic relic gives state 2; pressing upgrade then changes nothing and spends no
        // shards.
        assertEquals(2, m.state());
        press(m, 0);
        assertEquals(Rarity.MYTHIC, rarity(m.relic()));
        assertEquals(left, m.shardsIn());
    }

    @Test
    void dismantleAndRouting() {
        BondForgeMenu m = open();
        m.slots.get(0).set(new ItemStack(Items.DIRT));
        // A non-relic gives state 3, and dismantle leaves it in the slot.
        assertEquals(3, m.state());
        press(m, 1);
        assertTrue(m.relic().is(Items.DIRT));
        // Shift-clicking it out lands it in inventory slot 8. Shifting it back from menu slot 38
        // leaves it there, since the forge does not take it.
        shift(m, 0);
        assertTrue(player.getInventory().getItem(8).is(Items.DIRT));
        shift(m, 38);
        assertTrue(player.getInventory().getItem(8).is(Items.DIRT));

        player.getInventory().setItem(9, relic(Items.IRON_SWORD, Rarity.MYTHIC, "heritage", 2));
        shift(m, 3);
        // Salvage for this mythic relic is 2 + 14 + 1 plus the heritage value at level 2.
        int salvage = 2 + 14 + 1 + (int) Traits.HERITAGE.v(0, 2);
        assertEquals(salvage, m.salvage());
        // With 65 - salvage shards in the slot, the salvage is expected in inventory slot 0 while
        // the shard slot keeps its count.
        m.slots.get(1).set(shards(65 - salvage));
        press(m, 1);
        said("dismantled");
        assertTrue(m.relic().isEmpty());
        assertEquals(65 - salvage, m.shardsIn());
        assertEquals(salvage, player.getInventory().getItem(0).getCount());
        assertEquals(0, m.state());
    }

    static int[] labels(BufferedImage img) {
        // Reads a 300 by 60 pixel block at (480, 302) of the frame; the test only checks whether
        // that block changed.
        return img.getRGB(480, 302, 300, 60, null, 0, 300);
    }

    @Test
    void forgeScreenDrawsStateAndButtonsReachMenu() {
        BondForgeMenu m = open();
        BondForgeScreen s = assertInstanceOf(BondForgeScreen.class, mc.screen);
        int[] idle = labels(mc.renderFrame());
        m.slots.get(0).set(relic(Items.IRON_SWORD, Rarity.COMMON));
        m.slots.get(1).set(shards(64));
        mc.tick();
        assertFalse(Arrays.equals(idle, labels(mc.renderFrame())));
        // The first two renderables are the upgrade and dismantle buttons.
        Button up = s.renderables.get(0), down = s.renderables.get(1);
        assertTrue(up.active && down.active);
        // Clicks 5 pixels inside the button's corner, then ticks the server so the click is
        // handled.
        mc.click(up.x + 5, up.y + 5);
        server.tick();
        assertEquals(Rarity.REFINED, rarity(m.relic()));
        mc.click(down.x + 5, down.y + 5);
        server.tick();
        mc.tick();
        assertTrue(m.relic().isEmpty());
        // With no relic left, both buttons are inactive after the client tick.
        assertFalse(up.active || down.active);
        assertNotNull(mc.renderFrame());
    }
}
