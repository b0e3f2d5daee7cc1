package fr.jalrinor.relicbonds.client;

import fr.jalrinor.relicbonds.Rarity;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

/**
 * HUD discret : un simple rappel en pied d'écran tant qu'un choix attend, et une
 * annonce quand une relique progresse.
 */
public final class RelicHud {
    private RelicHud() {}

    /**
     * Only one announcement is held; calling announce again replaces it and restarts the timing.
     */
    private static ItemStack stack = ItemStack.EMPTY;
    private static int rarity;
    private static int level;
    private static boolean ultimate;
    /**
     * -1 means no announcement is running.
     */
    private static long start = -1;

    // Durée totale de l'annonce, en millisecondes.
    private static final long DURATION = 3600;

    /** A bond got stronger. */
    public static void announce(ItemStack s, int r, int lvl, boolean ult) {
        stack = s;
        rarity = r;
        level = lvl;
        ultimate = ult;
        start = Util.getMillis();

        Minecraft mc = Minecraft.getInstance();
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.PLAYER_LEVELUP, 1.25f, 0.8f));
        mc.getSoundManager().play(SimpleSoundInstance.forUI(
                ultimate ? SoundEvents.UI_TOAST_CHALLENGE_COMPLETE : SoundEvents.AMETHYST_BLOCK_RESONATE, 1f));
    }

    public static void clear() {
        start = -1;
        stack = ItemStack.EMPTY;
    }

    public static boolean announcing() {
        return start >= 0 && Util.getMillis() - start < DURATION;
    }

    private static int argb(int alpha, int rgb) {
        // Alpha is held at 5 or more because Minecraft's text drawing treats an alpha under 4 as
        // fully opaque. As a result, argb(0, 0) gives a near-invisible colour, not an opaque one.
        return (Mth.clamp(alpha, 5, 255) << 24) | (rgb & 0xFFFFFF);
    }

    public static void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.options.hideGui || mc.player == null) return;
        Font font = mc.font;
        int w = g.guiWidth();
        int h = g.guiHeight();

        // --- L'annonce : une bande au tiers haut de l'écran -------------------------

        if (announcing()) {
            long t = Util.getMillis() - start;
            // Fades in over the first 250 ms and out over the last 500 ms. At t = 3300 the
            // fade-out factor is 0.6.
            float in = Mth.clamp(t / 250f, 0, 1);
            float out = Mth.clamp((DURATION - t) / 500f, 0, 1);
            float a = Math.min(in, out);
            int alpha = (int) (a * 255);
            Rarity r = Rarity.byIndex(rarity);
            int color = ultimate ? 0xFFD54A : r.color;
            int cy = h / 3;

            if (ultimate && t < 400) {
                // An ultimate adds a full-screen flash that drops from alpha 140 to 0 over 400 ms.
                g.fill(0, 0, w, h, argb((int) ((1 - t / 400f) * 140), 0xFFE9A8));
            }

            // Une bande transparente aux bords, opaque au centre.
            int bandA = (int) (a * 150);
            // A 24 px soft edge above and below a 56 px solid core.
            g.fillGradient(0, cy - 34, w, cy - 10, argb(0, 0), argb(bandA, 0));
            g.fill(0, cy - 10, w, cy + 46, argb(bandA, 0));
            g.fillGradient(0, cy + 46, w, cy + 70, argb(bandA, 0), argb(0, 0));
            // deux lignes de couleur qui encadrent la bande
            g.fill(w / 2 - 120, cy - 10, w / 2 + 120, cy - 9, argb(alpha, color));
            g.fill(w / 2 - 120, cy + 45, w / 2 + 120, cy + 46, argb(alpha, color));

            // L'arme, bondissante
            float pop = in < 1 ? 0.6f + 0.5f * easeOutBack(in) : 1 + 0.04f * Mth.sin(t / 180f);
            g.pose().pushPose();
            // Z 200 puts the item in front of the band, and the title at z 210 sits above the
            // item.
            g.pose().translate(w / 2f, cy - 20, 200);
            g.pose().scale(2.2f * pop, 2.2f * pop, 1f);
            g.renderItem(stack, -8, -8);
            g.pose().popPose();

            // Le titre, puis le nom
            Component title = Component.literal("✦ ")
                    .append(ultimate ? Component.translatable("relic_bonds.hud.ultimate")
                            : Component.translatable("relic_bonds.hud.level", level))
                    .append(" ✦").withStyle(ChatFormatting.BOLD);
            g.pose().pushPose();
            g.pose().translate(w / 2f, cy + 4, 210);
            float ts = 2f * (in < 1 ? 0.8f + 0.2f * in : 1f);
            g.pose().scale(ts, ts, 1f);
            g.drawString(font, title, -font.width(title) / 2, 0, argb(alpha, color), true);
            g.pose().popPose();

            Component sub = Component.translatable("relic_bonds.hud.remembers", stack.getHoverName());
            g.drawCenteredString(font, sub, w / 2, cy + 24, argb(alpha, 0xE0E0E0));

            // Rappel de la touche qui ouvre l'écran de choix
            Component hint = Component.translatable("relic_bonds.hud.press", ClientSetup.CHOOSE.getTranslatedKeyMessage());
            g.drawCenteredString(font, hint, w / 2, cy + 35, argb(alpha, 0xFFD54A));
            // While an announcement runs, the pending reminder is not drawn.
            return;
        }

        // --- Les choix en attente : un rappel discret --------------------------------

        if (mc.screen != null) return; // un écran est ouvert, pas de rappel

        int slot = ClientHooks.findPending(mc.player);
        if (slot < 0) return;
        long now = Util.getMillis();
        // Alpha swings between 85 and 255, one cycle about every 1.57 s.
        int pulse = (int) (170 + 85 * Mth.sin(now / 250f));
        Component txt = Component.translatable("relic_bonds.hud.reminder", ClientSetup.CHOOSE.getTranslatedKeyMessage());

        // Juste au-dessus de la hotbar
        int y = h - 59;
        // Creative mode has no health or food bars above the hotbar, so the reminder can sit
        // lower.
        if (mc.player.isCreative()) y += 14;
        g.drawCenteredString(font, txt, w / 2, y - 12, argb(pulse, 0xFFD54A));

        // Et une lueur sur la relique quand elle est dans la hotbar
        if (slot < 9) {
            // The hotbar is 182 px wide and centred, with 20 px per slot; +10 reaches the slot
            // centre. Slot 3 gives w/2 - 21.
            int x = w / 2 - 91 + slot * 20 + 10;
            g.drawCenteredString(font, "✦", x, h - 32, argb(pulse, 0xFFD54A));
        }
    }

    private static float easeOutBack(float x) {
        // Back ease-out: it goes from 0 to 1, overshooting above 1 near the end before settling.
        float c1 = 1.70158f, c3 = c1 + 1;
        return 1 + c3 * (float) Math.pow(x - 1, 3) + c1 * (float) Math.pow(x - 1, 2);
    }
}
