package fr.jalrinor.relicbonds.client;

import fr.jalrinor.relicbonds.RelicData;
import fr.jalrinor.relicbonds.Relics;
import fr.jalrinor.relicbonds.net.LevelUpPayload;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/**
 * Client-side targets of the network payloads.
 */
public final class ClientHooks {
    private ClientHooks() {}

    /** entity id -> MobRanks.Rank ordinal */
    public static final Map<Integer, Integer> RANKS = new HashMap<>();

    public static void levelUp(LevelUpPayload p) {
        RelicHud.announce(p.stack(), p.rarity(), p.level(), p.ultimate());
    }

    public static void rank(int entityId, int rank) {
        RANKS.put(entityId, rank);
    }

    /**
     * Finds a relic that has traits waiting to be chosen. Priority:
     * main-hand (the item you're holding) → offhand → armor → the rest.
     */
    public static int findPending(Player p) {
        if (p == null) return -1;
        Inventory inv = p.getInventory();
        // Fixed scan order: held item first, then offhand, then armor,
        // then the rest of the bag.
        int[] order = new int[inv.getContainerSize()];
        int n = 0;
        // Vanilla indices: 0-8 hotbar, 9-35 main, 36-39 armor, 40 offhand. In total 1 + 1 + 4 + 35
        // = 41 entries.
        order[n++] = inv.selected;
        order[n++] = Inventory.SLOT_OFFHAND;
        for (int i = 39; i >= 36; i--) order[n++] = i; // armor
        // The selected slot is skipped here because it was already scanned first.
        for (int i = 0; i < 36; i++) if (i != inv.selected) order[n++] = i;
        for (int k = 0; k < n; k++) {
            int i = order[k];
            // Any index outside the container is skipped.
            if (i < 0 || i >= inv.getContainerSize()) continue;
            RelicData d = Relics.get(inv.getItem(i));
            if (d != null && d.pending()) return i;
        }
        return -1;
    }

    /** Opens the trait-choice screen for the best pending relic, if any. */
    public static void openChoice() {
        Minecraft mc = Minecraft.getInstance();
        int slot = findPending(mc.player);
        if (slot < 0) {
            if (mc.player != null) {
                mc.player.displayClientMessage(Component.translatable("relic_bonds.no_pending")
                    .withStyle(ChatFormatting.GRAY), true);
            }
            return;
        }
        // The screen gets the slot index, not the stack.
        mc.setScreen(new RelicChoiceScreen(slot));
    }

    public static void clear() {
        RANKS.clear();
        RelicHud.clear();
    }
}
