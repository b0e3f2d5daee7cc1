/*
 * Shows the pending trait offers of the relic in one inventory slot as animated cards, one per
 * offer, and sends the player's pick or a reroll request to the server as a ChooseTraitPayload.
 * The relic data is read again from the live slot at every tick, input and frame, so tick closes
 * the screen once the offers are no longer pending. A click or a number key becomes an offer index
 * through the same card layout used for drawing; choose then plays a sound, sends that index and
 * closes. The reroll button sends -1 instead and leaves the screen open.
 */
package fr.jalrinor.relicbonds.client;

import fr.jalrinor.relicbonds.Rarity;
import fr.jalrinor.relicbonds.RelicBonds;
import fr.jalrinor.relicbonds.RelicConfig;
import fr.jalrinor.relicbonds.RelicData;
import fr.jalrinor.relicbonds.Relics;
import fr.jalrinor.relicbonds.net.ChooseTraitPayload;
import fr.jalrinor.relicbonds.trait.Category;
import fr.jalrinor.relicbonds.trait.Trait;
import fr.jalrinor.relicbonds.trait.Traits;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Écran de choix d'un attribut : trois cartes qui se déploient en cascade,
 * à choisir à la souris ou avec les touches 1 à 3.
 */
public class RelicChoiceScreen extends Screen {
    /**
     * Card size and spacing in GUI pixels, shared by layout, hit testing and drawing.
     */
    private static final int CARD_W = 128;
    private static final int CARD_H = 200;
    private static final int GAP = 14;

    /**
     * Inventory index of the relic, also sent in every payload to name the stack.
     */
    private final int slot;
    /**
     * Opening time in milliseconds; it drives every animation and the 350 ms click guard.
     */
    private final long opened = Util.getMillis();
    /**
     * Kept so render can switch its active state each frame.
     */
    private Button reroll;

    public RelicChoiceScreen(int slot) {
        super(Component.translatable("relic_bonds.choice.title"));
        this.slot = slot;
    }

    private ItemStack stack() {
        // Read live, so if the slot's content changes the screen follows the new stack.
        return minecraft.player.getInventory().getItem(slot);
    }

    private RelicData data() {
        // Can be null; every caller checks before using it.
        return Relics.get(stack());
    }

    @Override
    protected void init() {
        int y = cardY() + CARD_H + 22;
        // Index -1 asks for a reroll rather than a choice; the screen stays open, so new offers
        // appear once the relic data changes.
        reroll = addRenderableWidget(Button.builder(
                        Component.translatable("relic_bonds.choice.reroll", RelicConfig.get().reroll_cost),
                        b -> PacketDistributor.sendToServer(new ChooseTraitPayload(slot, -1)))
                .bounds(this.width / 2 - 154, y, 150, 20).build());
        // Closes without sending anything, so the choice stays pending.
        addRenderableWidget(Button.builder(Component.translatable("relic_bonds.choice.later"), b -> onClose())
                .bounds(this.width / 2 + 4, y, 150, 20).build());
    }

    @Override
    public void tick() {
        RelicData d = data();
        if (d == null || !d.pending()) onClose(); // déjà choisi ailleurs, on ferme proprement
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private int cardX(int i, int count) {
        // Example with width 480 and three cards: total = 3*128 + 2*14 = 412, the first card
        // starts at (480-412)/2 = 34, and the second at 34 + 142 = 176.
        int total = count * CARD_W + (count - 1) * GAP;
        return (this.width - total) / 2 + i * (CARD_W + GAP);
    }

    private int cardY() {
        // Centres the cards vertically, then shifts them 12 px down to leave room for the title
        // block above.
        return this.height / 2 - CARD_H / 2 + 12;
    }

    private int hovered(double mx, double my, int count) {
        for (int i = 0; i < count; i++) {
            int x = cardX(i, count);
            int y = cardY();
            // The top edge reaches 6 px higher to match the lift of a hovered card in render, so
            // the pointer stays on it after it rises.
            if (mx >= x && mx < x + CARD_W && my >= y - 6 && my < y + CARD_H) return i;
        }
        return -1;
    }

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        RelicData d = data();
        if (d != null && d.pending() && button == 0) {
            int i = hovered(mx, my, d.offers().size());
            // petite garde anti clic-raté : pas de choix pendant les premières 350 ms
            if (i >= 0 && Util.getMillis() - opened > 350) {
                choose(i);
                return true;
            }
        }
        return super.mouseClicked(mx, my, button);
    }

    @Override
    public boolean keyPressed(int key, int scan, int mods) {
        RelicData d = data();
        // GLFW codes for the keys 1 to 3 are consecutive, so subtracting KEY_1 gives indices 0 to
        // 2.
        if (d != null && key >= GLFW.GLFW_KEY_1 && key <= GLFW.GLFW_KEY_3) {
            int i = key - GLFW.GLFW_KEY_1;
            // A key past the last offer falls through to the default handling.
            if (i < d.offers().size()) {
                choose(i);
                return true;
            }
        }
        return super.keyPressed(key, scan, mods);
    }

    private void choose(int i) {
        // The screen closes right after sending, so it carries no further input.
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.ENCHANTMENT_TABLE_USE, 1.3f));
        PacketDistributor.sendToServer(new ChooseTraitPayload(slot, i));
        onClose();
    }

    // --- rendu -----------------------------------------------------------------

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // Draws the background first, so the cards and text go on top.
        super.render(g, mouseX, mouseY, partial); // flou de fond vanilla

        RelicData d = data();
        // Without relic data only the background is drawn; the next tick closes the screen.
        if (d == null) return;
        ItemStack stack = stack();
        Rarity r = d.rarityEnum();
        long t = Util.getMillis() - opened;

        // --- titre 

        int top = cardY() - 58;
        g.pose().pushPose();
        // Translating to the centre before scaling by 2.2 lets the title be drawn at minus half
        // its width and stay centred; it shows the level being unlocked, level + 1 out of slots.
        g.pose().translate(width / 2f, top, 0);
        g.pose().scale(2.2f, 2.2f, 1f);
        Component head = Component.literal("✦ ")
                .append(Component.translatable("relic_bonds.choice.level", d.level() + 1, d.slots()))
                .append(" ✦").withStyle(ChatFormatting.BOLD);
        // ORing 0xFF000000 forces the alpha byte to fully opaque.
        g.drawString(font, head, -font.width(head) / 2, 0, 0xFF000000 | r.color, true);
        g.pose().popPose();

        Component sub = Component.translatable("relic_bonds.choice.subtitle");
        g.drawCenteredString(font, sub, width / 2, top + 24, 0xFFD0D0D0);

        Component name = Component.empty().append(stack.getHoverName())
                .append(" · ").append(r.displayName());
        int nameW = font.width(name);
        // Item and name are centred as one block: 16 px icon plus a 4 px gap adds 20 to the name
        // width, and the text starts 20 px right of the icon.
        g.renderItem(stack, width / 2 - (nameW + 20) / 2, top + 36);
        g.drawString(font, name, width / 2 - (nameW + 20) / 2 + 20, top + 40, 0xFF000000 | r.color, true);

        // --- cartes (apparition en cascade) 

        List<String> offers = d.offers();
        int hov = hovered(mouseX, mouseY, offers.size());
        for (int i = 0; i < offers.size(); i++) {
            Trait tr = Traits.get(offers.get(i));
            // An unknown trait id is skipped, but cardX still counts it, so its place stays empty.
            if (tr == null) continue;
            // Each card starts 120 ms after the one before and opens over 260 ms; at t = 370 the
            // second card gets (370-240)/260 = 0.5, and before t = 240 it is skipped.
            float appear = Mth.clamp((t - i * 120) / 260f, 0, 1);
            if (appear <= 0) continue;
            drawCard(g, tr, d.traitLevel(tr.id), cardX(i, offers.size()), cardY() - (i == hov ? 6 : 0),
                    appear, i == hov, t, i);
        }

        // Greyed out unless the shards for a reroll are there; creative rerolls for free, as on the server.
        reroll.active = minecraft.player.isCreative()
                || minecraft.player.getInventory().countItem(RelicBonds.MEMORY_SHARD.get()) >= RelicConfig.get().reroll_cost;
        // The hint sits 8 px below the cards, between them and the buttons.
        g.drawCenteredString(font,
                Component.translatable("relic_bonds.choice.keys").withStyle(ChatFormatting.DARK_GRAY),
                width / 2, cardY() + CARD_H + 8, 0xFF707070);
    }

    /**
     * Draws in local coordinates, with the origin at the card's top-left after the transforms;
     * owned is the current level of the trait.
     */
    private void drawCard(GuiGraphics g, Trait tr, int owned, int x, int y, float appear, boolean hover, long t, int index) {
        Category cat = tr.category;
        int col = cat.color;
        // Description and malus are shown for the level this pick would give.
        int next = owned + 1;
        int w = CARD_W;
        int h = CARD_H;

        g.pose().pushPose();
        // déploiement : la carte grandit horizontalement depuis son centre
        g.pose().translate(x + w / 2f, y + h / 2f, 0);
        // Scales only horizontally, around the card centre; appear 0.5 becomes a width factor of
        // 0.75.
        g.pose().scale(easeOut(appear), 1f, 1f);
        g.pose().translate(-w / 2f, -h / 2f, 0);

        if (hover) {
            g.fill(-4, -4, w + 4, h + 4, 0x55000000 | col);
        }
        // ombre portée + corps : vitrail sombre, la couleur de classe en bordure et en bandeau
        g.fill(3, 4, w + 3, h + 4, 0x90000000);
        g.fillGradient(0, 0, w, h, 0xF0201C2C, 0xF0101018);
        // Header band at 55% of the category colour, with a 2 px stripe at full colour under it.
        g.fill(0, 0, w, 20, 0xFF000000 | darken(col, 0.55f));
        g.fill(0, 20, w, 22, 0xFF000000 | col);
        Component catName = cat.displayName().withStyle(ChatFormatting.BOLD);
        g.drawString(font, catName, w / 2 - font.width(catName) / 2, 6, 0xFFFFFFFF, true);
        int border = hover ? 0xFF000000 | brighten(col) : 0xFF000000 | col;
        g.renderOutline(0, 0, w, h, border);
        if (hover) g.renderOutline(1, 1, w - 2, h - 2, border);

        // icône dans un cadre d'inventaire, qui flotte doucement au survol
        float bob = hover ? Mth.sin(t / 160f) * 1.5f : 0;
        // A 36 px frame around a 32 px icon (16 px item scaled by 2), inset 2 px.
        g.fill(w / 2 - 18, 28, w / 2 + 18, 64, 0x40000000 | col);
        g.renderOutline(w / 2 - 18, 28, 36, 36, 0x80000000 | col);
        g.pose().pushPose();
        g.pose().translate(w / 2f - 16, 30 + bob, 0);
        g.pose().scale(2f, 2f, 1f);
        g.renderItem(tr.iconStack(), 0, 0);
        g.pose().popPose();

        // nom, description, malus en rouge clair
        int ty = 70;
        // Each block wraps to the card width minus margins, and ty moves down per line, so later
        // blocks stack under however many lines wrap.
        for (FormattedCharSequence line : font.split(tr.name().withStyle(ChatFormatting.BOLD), w - 10)) {
            g.drawString(font, line, w / 2 - font.width(line) / 2, ty, 0xFFFFFFFF, true);
            ty += 10;
        }
        ty += 3;
        for (FormattedCharSequence line : font.split(tr.description(next), w - 12)) {
            g.drawString(font, line, 6, ty, 0xFFB8F5B8, false);
            ty += 9;
        }
        if (tr.hasMalus()) {
            ty += 2;
            for (FormattedCharSequence line : font.split(Component.literal("▼ ").append(tr.malus(next)), w - 12)) {
                g.drawString(font, line, 6, ty, 0xFFFF7070, false);
                ty += 9;
            }
        }
        if (tr.stacks) {
            ty += 2;
            for (FormattedCharSequence line : font.split(Component.translatable("relic_bonds.choice.stacks"), w - 12)) {
                g.drawString(font, line, 6, ty, 0xFF8A8AA0, false);
                ty += 9;
            }
        }

        // pied : "NOUVEAU" pour la première lame, "I ➜ II" pour une progression
        g.fill(6, h - 30, w - 6, h - 29, 0x60FFFFFF);
        // At owned 0 the footer reads as new; otherwise it shows roman numerals from owned to
        // next.
        Component foot = owned == 0
                ? Component.translatable("relic_bonds.choice.new").withStyle(ChatFormatting.BOLD)
                : Component.literal(Trait.roman(owned) + "  ➜  " + Trait.roman(next)).withStyle(ChatFormatting.BOLD);
        // Only the new label pulses, by ±0.1 around 1.6, and only while hovered.
        float fs = (owned == 0) ? 1.6f + (hover ? 0.1f * Mth.sin(t / 120f) : 0) : 1.6f;
        g.pose().pushPose();
        g.pose().translate(w / 2f, h - 18, 0);
        g.pose().scale(fs, fs, 1f);
        g.drawString(font, foot, -font.width(foot) / 2, -4, 0xFF000000 | (owned == 0 ? brighten(col) : 0xFFFFFF), true);
        g.pose().popPose();

        // touche associée au coin
        g.drawString(font, String.valueOf(index + 1), w - 9, h - 10, 0xFF606070, false);

        // Closes the pushPose opened at the start of the card.
        g.pose().popPose();
    }

    private static float easeOut(float x) {
        // Quadratic ease-out: 0 gives 0, 0.5 gives 0.75, 1 gives 1, so it is fast at first and
        // slows at the end.
        return 1f - (1f - x) * (1f - x);
    }

    private static int darken(int rgb, float f) {
        // Scales each channel and drops the alpha byte; with 0x80FF40 and 0.55 the channels become
        // 70, 140 and 35.
        int r = (int) (((rgb >> 16) & 0xFF) * f);
        int gg = (int) (((rgb >> 8) & 0xFF) * f);
        int b = (int) ((rgb & 0xFF) * f);
        return (r << 16) | (gg << 8) | b;
    }

    private static int brighten(int rgb) {
        // Adds 60 to each channel, capped at 255; 0xF0 becomes 255, and the alpha byte is dropped.
        int r = Math.min(255, ((rgb >> 16) & 0xFF) + 60);
        int gg = Math.min(255, ((rgb >> 8) & 0xFF) + 60);
        int b = Math.min(255, (rgb & 0xFF) + 60);
        return (r << 16) | (gg << 8) | b;
    }
}
