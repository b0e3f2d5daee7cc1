/*
 * Tests the client by rendering frames and reading pixels. It covers the level-up band, the R key
 * and choice screen, the reroll and later buttons, which pending relic a choice goes to, auto-open
 * timing, tooltips, mob rank badges and the hotbar reminder. reset leaves and rejoins the client
 * and empties the inventory before each test, so HUD state does not carry over. One GUI unit is 2
 * image pixels in each direction: px samples one pixel inside a unit, while count and diff walk
 * image pixels. Server-side effects of a click or key appear only after a server tick.
 */
package fr.jalrinor.relicbonds.client;

import static org.junit.jupiter.api.Assertions.*;

import fr.jalrinor.relicbonds.*;
import fr.jalrinor.relicbonds.net.*;
import fr.jalrinor.relicbonds.trait.*;
import java.awt.image.BufferedImage;
import java.util.*;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.*;
import org.lwjgl.glfw.GLFW;

class ClientTest extends HostBase {
    /**
     * Three offers, in the order that keys 1, 2 and 3 and the three cards pick them.
     */
    static final List<String> OFFERS = List.of("lifesteal", "berserker", "heavy_blade");

    @BeforeEach
    void reset() {
        mc.leave();
        mc.join(player);
        for (int i = 0; i < 41; i++) player.getInventory().setItem(i, ItemStack.EMPTY);
        mc.shiftDown = false;
        // Puts the pointer outside the GUI area.
        mc.mouseX = mc.mouseY = -1;
    }

    static int px(BufferedImage img, int x, int y) {
        // Reads the lower-right pixel of the 2×2 block for GUI point (x, y).
        return img.getRGB(x * 2 + 1, y * 2 + 1);
    }

    static int count(BufferedImage img, int x1, int y1, int x2, int y2, int rgb) {
        int n = 0;
        // Counts image pixels in the GUI box from (x1, y1) up to but not including (x2, y2) whose
        // RGB, with alpha masked off, equals rgb.
        for (int x = x1 * 2; x < x2 * 2; x++) for (int y = y1 * 2; y < y2 * 2; y++) if ((img.getRGB(x, y) & 0xFFFFFF) == rgb) n++;
        return n;
    }

    /**
     * A rare relic with OFFERS pending, put in the given slot.
     */
    static ItemStack pending(int slot) {
        ItemStack s = relic(Items.IRON_SWORD, Rarity.RARE);
        Relics.set(s, Relics.get(s).withOffers(OFFERS));
        player.getInventory().setItem(slot, s);
        return s;
    }

    static List<String> tip(RelicData d) {
        ItemStack s = new ItemStack(Items.IRON_SWORD);
        Relics.set(s, d);
        List<String> out = new ArrayList<>();
        for (Component c : Screen.getTooltipFromItem(mc, s)) out.add(c.getString());
        // Fails if any line still shows a raw relic_bonds translation key.
        assertFalse(out.toString().contains("relic_bonds."), out::toString);
        return out;
    }

    @Test
    void levelUpShowsAnnouncementBand() throws Exception {
        ItemStack s = relic(Items.IRON_SWORD, Rarity.RARE);
        // XP exactly at level 0's threshold, so the coming ticks level the relic up.
        Relics.set(s, Relics.get(s).withXp(Relics.xpNeeded(0)));
        player.getInventory().setItem(player.getInventory().selected, s);
        BufferedImage before = mc.renderFrame();
        ticks(20);
        // The band animates in over time, so the wait comes before the frame is taken.
        Thread.sleep(300);
        BufferedImage img = mc.renderFrame();
        // Hotbar slot x: the 320 centre, minus 91 for half the bar, plus 20 per slot and 6. Slot 0
        // gives 235.
        int slotX = 320 - 91 + player.getInventory().selected * 20 + 6;
        assertEquals(px(img, slotX, 344), px(img, 311, 91), "item in the band");
        assertNotEquals(px(before, 5, 160), px(img, 5, 160), "band");
        assertTrue(count(img, 240, 124, 400, 144, Rarity.RARE.color) > 20, "title");
        assertTrue(count(img, 200, 155, 440, 165, 0xFFD54A) > 20, "key hint");
        assertTrue(mc.getSoundManager().played.stream().anyMatch(p -> p.sound() == SoundEvents.PLAYER_LEVELUP));
    }

    @Test
    void keyROpensChoiceAndKeyOneChooses() throws Exception {
        mc.pressKey(GLFW.GLFW_KEY_R);
        mc.tick();
        assertNull(mc.screen);
        // With nothing pending, R shows a message instead of opening a screen.
        assertEquals("No relic is waiting for a choice", mc.player.messages.get(mc.player.messages.size() - 1).getString());
        ItemStack s = pending(4);
        mc.pressKey(GLFW.GLFW_KEY_R);
        mc.tick();
        assertInstanceOf(RelicChoiceScreen.class, mc.screen);
        Thread.sleep(600);
        BufferedImage img = mc.renderFrame();
        // Cards sit 142 units apart; each sampled pixel must be the opaque offense colour.
        for (int i = 0; i < 3; i++) assertEquals(0xFF000000 | Category.OFFENSE.color, px(img, 178 + 142 * i, 112), "card " + i);
        mc.pressKey(GLFW.GLFW_KEY_1);
        // Key 1 closes the screen at once, and the server applies the choice on its next tick.
        assertNull(mc.screen);
        server.tick();
        RelicData d = Relics.get(s);
        assertEquals(1, d.traitLevel(OFFERS.get(0)));
        assertFalse(d.pending());
    }

    @Test
    void rerollAndLaterButtons() {
        ItemStack s = pending(0);
        player.getInventory().setItem(9, new ItemStack(RelicBonds.MEMORY_SHARD.get()));
        mc.setScreen(new RelicChoiceScreen(0));
        // The button at x 220 rerolls and pays one shard; the one at x 420 closes the screen and
        // leaves the relic pending.
        mc.click(320 - 100, 322);
        server.tick();
        assertTrue(player.getInventory().getItem(9).isEmpty(), "shard paid");
        assertTrue(Relics.get(s).pending());
        assertNotNull(mc.screen);
        mc.click(320 + 100, 322);
        assertNull(mc.screen);
        server.tick();
        assertTrue(Relics.get(s).pending());
    }

    @Test
    void choiceGoesToBestPendingSlotAndClickWaitsForGuard() throws Exception {
        // Relics wait in slots 9 and 40; the first choice goes to slot 40, not 9, and once slot 0
        // holds one, the held relic takes the choice.
        ItemStack bag = pending(9), off = pending(40);
        mc.pressKey(GLFW.GLFW_KEY_R);
        mc.tick();
        mc.click(320, 180);
        // A click right after opening is ignored; the same click 400 ms later picks the middle
        // card.
        assertNotNull(mc.screen, "click within 350 ms ignored");
        Thread.sleep(400);
        mc.click(320, 180);
        assertNull(mc.screen);
        server.tick();
        assertEquals(1, Relics.get(off).traitLevel(OFFERS.get(1)));
        assertTrue(Relics.get(bag).pending());
        pending(0);
        mc.pressKey(GLFW.GLFW_KEY_R);
        mc.tick();
        mc.pressKey(GLFW.GLFW_KEY_3);
        server.tick();
        assertEquals(1, Relics.get(player.getInventory().getItem(0)).traitLevel(OFFERS.get(2)), "held relic first");
        assertTrue(Relics.get(bag).pending());
    }

    @Test
    void autoOpenWaitsForAnnouncement() {
        RelicConfig.get().auto_open_choice = true;
        try {
            pending(0);
            // With auto-open on, the level-up packet alone opens nothing on this tick; after a
            // rejoin, the pending relic opens the screen.
            PacketDistributor.sendToPlayer(player, new LevelUpPayload(new ItemStack(Items.IRON_SWORD), 0, 4, 1, false));
            mc.tick();
            assertNull(mc.screen);
            mc.leave();
            mc.join(player);
            mc.tick();
            assertInstanceOf(RelicChoiceScreen.class, mc.screen);
            player.tickCount = 500; // hurt late in the session
            player.hurtTime = 10;
            // With the player recently hurt, the screen does not auto-open.
            mc.setScreen(null);
            mc.tick();
            assertNull(mc.screen);
            mc.leave();
            player.tickCount = player.hurtTime = 0; // the next session's player counts from 0
            mc.join(player);
            mc.tick();
            assertInstanceOf(RelicChoiceScreen.class, mc.screen);
        } finally {
            RelicConfig.get().auto_open_choice = false;
        }
    }

    @Test
    void tooltipShowsRelicDetails() {
        int need = Relics.xpNeeded(1);
        // 45% of the needed XP fills five of the ten bar segments.
        List<String> t = tip(new RelicData(Rarity.RARE.ordinal(), 1, need * 45 / 100, Map.of("lifesteal", 1), List.of(), "", "", Map.of(), 3));
        assertTrue(t.get(1).contains("Rare") && t.get(1).contains("Level 1/4"), t::toString);
        assertEquals("▰▰▰▰▰▱▱▱▱▱  " + need * 45 / 100 + " / " + need + " XP", t.get(2));
        assertEquals("+10% stats from rarity", t.get(3));
        assertTrue(t.get(4).contains("Lifesteal I"));
        assertTrue(t.get(5).contains(Math.round(Traits.LIFESTEAL.v(0, 1) * 100) + "%"));
        assertTrue(t.contains("Hold Shift for details"));
        mc.shiftDown = true;
        t = tip(new RelicData(Rarity.RARE.ordinal(), 1, 0, Map.of("lifesteal", 1), List.of(), "", "me", Map.of("kills", 7), 3));
        assertTrue(t.containsAll(List.of("Found on day 3", "Kills: 7", "Bound to its owner")), t::toString);
        ItemStack s = relic(Items.IRON_SWORD, Rarity.RARE);
        assertEquals(Rarity.RARE.color, Screen.getTooltipFromItem(mc, s).get(0).getStyle().getColor());
    }

    @Test
    void tooltipPendingMaxedCursedAndGodforgedLevel() {
        List<String> t = tip(new RelicData(Rarity.RARE.ordinal(), 4, 0, Map.of(), OFFERS, "", "", Map.of(), 0));
        // A pending relic's third line is the R prompt; a maxed relic with no offers reads Fully
        // bonded.
        assertEquals("✦ A new trait awaits! Press R", t.get(2));
        assertFalse(t.contains("No traits yet"));
        t = tip(new RelicData(Rarity.RARE.ordinal(), 4, 0, Map.of(), List.of(), "", "", Map.of(), 0));
        assertEquals("Fully bonded", t.get(2));
        assertTrue(t.contains("No traits yet"));
        t = tip(new RelicData(Rarity.CURSED.ordinal(), 0, 0, Map.of(), List.of(), "curse_noisy", "", Map.of(), 0));
        // A cursed relic shows its stat penalty, faster wear and its curse's effect.
        assertEquals(List.of("☠ Cursed", "-20% stats from rarity", "Wears out ×1.5 faster",
                "☠ Curse of Noise : Mobs see you " + Math.round(Traits.CURSE_NOISY.m(0, 1) * 100) + "% more"), t.subList(1, 5));
        t = tip(new RelicData(Rarity.LEGENDARY.ordinal(), 3, 0, Map.of("lifesteal", 2, "godforged", 1), List.of(), "", "", Map.of(), 0));
        // Godforged adds one to shown trait levels, so lifesteal 2 displays as III.
        assertTrue(t.stream().anyMatch(l -> l.endsWith("Lifesteal III")), t::toString);
    }

    @Test
    void rankBadgeNearbyAndLogoutClears() {
        Zombie near = new Zombie(level), far = new Zombie(level);
        near.setPos(player.getX() + 3, player.getY(), player.getZ());
        far.setPos(player.getX() + 20, player.getY(), player.getZ());
        // Both zombies are ranked elite, but only the one 3 blocks away gets the badge; the one 20
        // away keeps its plain name.
        for (Zombie z : List.of(near, far)) PacketDistributor.sendToPlayer(player, new RankPayload(z.getId(), MobRanks.Rank.ELITE.ordinal()));
        // A level-up packet shows the band, so the rejoin below can show it gets cleared.
        PacketDistributor.sendToPlayer(player, new LevelUpPayload(new ItemStack(Items.IRON_SWORD), 0, 4, 1, false));
        BufferedImage empty = mc.renderFrame();
        mc.tick();
        RenderNameTagEvent e = post(new RenderNameTagEvent(near, Component.literal("Zombie")));
        assertEquals(MobRanks.badge(MobRanks.Rank.ELITE).getString() + " Zombie", e.getContent().getString());
        assertEquals(TriState.TRUE, e.canRender());
        assertEquals("Zombie", post(new RenderNameTagEvent(far, Component.literal("Zombie"))).getContent().getString());
        mc.leave();
        mc.join(player);
        // After the rejoin, ranks are forgotten and the name tag goes back to its default
        // visibility.
        e = post(new RenderNameTagEvent(near, Component.literal("Zombie")));
        assertEquals("Zombie", e.getContent().getString());
        assertEquals(TriState.DEFAULT, e.canRender());
        assertEquals(px(empty, 5, 160), px(mc.renderFrame(), 5, 160), "band cleared");
    }

    @Test
    void reminderAboveHotbarMovesDownInCreative() {
        BufferedImage empty = mc.renderFrame();
        pending(9);
        BufferedImage img = mc.renderFrame();
        // In survival the reminder draws at GUI row 289 and not at 303; in creative it draws at
        // 303 and not at 289.
        assertTrue(diff(empty, img, 289) > 0 && diff(empty, img, 303) == 0);
        player.setCreative(true);
        try {
            img = mc.renderFrame();
            assertTrue(diff(empty, img, 289) == 0 && diff(empty, img, 303) > 0);
        } finally {
            player.setCreative(false);
        }
    }

    static int diff(BufferedImage a, BufferedImage b, int gy) {
        int n = 0;
        // Compares image columns 400 to 879, GUI x 200 to 439, over eight GUI rows from gy.
        for (int x = 400; x < 880; x++) for (int y = gy * 2; y < gy * 2 + 16; y++) if (a.getRGB(x, y) != b.getRGB(x, y)) n++;
        return n;
    }
}
