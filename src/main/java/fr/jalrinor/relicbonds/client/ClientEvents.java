/*
 * Client-side game-bus hooks for the relic mod. Each client tick drains the choose-key presses and
 * may open the trait-choice screen on its own, but only while no screen or HUD announcement is
 * showing and at least 100 ticks after the player was last hurt. Nametags of ranked mobs within 16
 * blocks get a rank badge in front of their name. Relic tooltips have their name line recoloured
 * and a block inserted right under it: rarity header, pending/maxed/XP line, stat bonus, wear,
 * curse, traits, and Shift-only history.
 */
package fr.jalrinor.relicbonds.client;

import fr.jalrinor.relicbonds.MobRanks;
import fr.jalrinor.relicbonds.Rarity;
import fr.jalrinor.relicbonds.RelicConfig;
import fr.jalrinor.relicbonds.RelicData;
import fr.jalrinor.relicbonds.Relics;
import fr.jalrinor.relicbonds.trait.Category;
import fr.jalrinor.relicbonds.trait.Trait;
import fr.jalrinor.relicbonds.trait.Traits;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** Client-only hooks: nametag badges, enhanced tooltips, keybind, auto-open. */
@EventBusSubscriber(modid = "relic_bonds", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public final class ClientEvents {
    private ClientEvents() {}

    /**
     * Holds the player's tickCount at the latest tick with hurtTime above zero; -1000 puts it far
     * enough in the past that auto-open is not held back.
     */
    private static int lastHurtTick = -1000;

    @SubscribeEvent
    public static void onTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Drains every queued key press, so several presses in one tick each try to open the
        // screen.
        while (ClientSetup.CHOOSE.consumeClick()) {
            ClientHooks.openChoice();
        }

        // A respawned or newly joined player counts from 0 again, below a tick from before.
        if (mc.player.tickCount < lastHurtTick) lastHurtTick = -1000;
        // hurtTime stays positive for several ticks after a hit, so this records the last tick of
        // that window.
        if (mc.player.hurtTime > 0) lastHurtTick = mc.player.tickCount;

        // Cheap checks come first so the inventory scan in findPending only runs when all others
        // pass; for example, hurt at tick 500, the screen can open at tick 601 at the earliest.
        if (RelicConfig.get().auto_open_choice
                && mc.screen == null
                && !RelicHud.announcing()
                && mc.player.tickCount - lastHurtTick > 100
                && ClientHooks.findPending(mc.player) >= 0) {
            ClientHooks.openChoice();
        }
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientHooks.clear();
    }

    /** Mob nametag badge — cheap map lookup, distance check. */
    @SubscribeEvent
    public static void onNameTag(RenderNameTagEvent event) {
        Entity e = event.getEntity();
        Integer rank = ClientHooks.RANKS.get(e.getId());
        // Mobs with no rank received, or with the normal rank, keep the plain nametag.
        if (rank == null || rank == MobRanks.Rank.NORMAL.ordinal()) return;
        Minecraft mc = Minecraft.getInstance();
        // 256 is 16 squared, so badges only show for mobs within 16 blocks.
        if (mc.player == null || mc.player.distanceToSqr(e) > 256.0) return;
        event.setContent(Component.empty()
            .append(MobRanks.badge(MobRanks.Rank.byIndex(rank)))
            .append(" ")
            .append(event.getContent()));
        // Forces the tag to render even where it would otherwise be hidden, such as a mob with no
        // custom name.
        event.setCanRender(TriState.TRUE);
    }

    /** Enhanced tooltip for relics. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        RelicData d = Relics.get(stack);
        if (d == null) return;
        List<Component> tip = event.getToolTip();
        if (tip.isEmpty()) return;
        Rarity r = d.rarityEnum();

        // Rarity-tinted item name (custom names in italics).
        MutableComponent name = stack.getHoverName().copy()
            .withStyle(s -> s.withColor(r.color));
        if (stack.has(DataComponents.CUSTOM_NAME)) {
            name.withStyle(ChatFormatting.ITALIC);
        }
        // Index 0 holds the item name; the emptiness check above makes this set valid.
        tip.set(0, name);

        List<Component> add = new ArrayList<>();
        MutableComponent head = Component.literal(r.icon + " ").append(r.displayName().withStyle(ChatFormatting.BOLD));
        // The level/slots suffix only appears for rarities that have trait slots.
        if (r.slots > 0) head.append(Component.translatable("relic_bonds.tip.level", d.level(), d.slots()).withStyle(ChatFormatting.GRAY));
        add.add(head);

        // Pending choice, maxed notice or XP bar.
        if (d.pending()) {
            add.add(Component.translatable("relic_bonds.tip.pending", ClientSetup.CHOOSE.getTranslatedKeyMessage())
                .withStyle(ChatFormatting.GOLD));
        } else if (d.maxed()) {
            if (r.slots > 0) add.add(Component.translatable("relic_bonds.tip.maxed").withStyle(ChatFormatting.DARK_PURPLE));
        } else {
            int need = Relics.xpNeeded(d.level());
            // Fill is rounded to tenths and capped at full; for example, 35 of 100 XP gives 3.5,
            // rounded to 4 filled and 6 empty.
            int filled = (int) Math.round(10 * Math.min(1.0, (double) d.xp() / need));
            add.add(Component.literal("▰".repeat(filled)).withStyle(s -> s.withColor(r.color))
                .append(Component.literal("▱".repeat(10 - filled)).withStyle(ChatFormatting.DARK_GRAY))
                .append(Component.literal("  " + d.xp() + " / " + need + " XP").withStyle(ChatFormatting.GRAY)));
        }

        // Stat bonus / wear / rarity drawback.
        if (r.statBonus != 0)
            add.add(Component.translatable(r.statBonus > 0 ? "relic_bonds.tip.bonus" : "relic_bonds.tip.malus",
                Math.round(Math.abs(r.statBonus) * 100)).withStyle(r.statBonus > 0 ? ChatFormatting.GREEN : ChatFormatting.RED));
        if (r.wear > 1.0) add.add(Component.translatable("relic_bonds.tip.wear", r.wear).withStyle(ChatFormatting.RED));

        // Curses are always shown.
        if (!d.curse().isEmpty()) {
            Trait c = Traits.get(d.curse());
            // The curse is always described at level 1, and an id with no registered trait is
            // skipped.
            if (c != null) add.add(Component.literal("☠ ").append(c.name()).append(" : ").append(c.malus(1))
                .withStyle(ChatFormatting.DARK_RED));
        }

        // Traits: name + level, then description and malus.
        boolean shift = Screen.hasShiftDown();
        for (Map.Entry<String, Integer> e : d.traits().entrySet()) {
            Trait t = Traits.get(e.getKey());
            if (t == null) continue;
            int lvl = e.getValue();
            // When the relic also has Godforged, every other trait is shown one level higher, so a
            // level 2 trait reads as III.
            int shown = lvl + (t != Traits.GODFORGED && d.traitLevel(Traits.GODFORGED.id) > 0 ? 1 : 0);
            MutableComponent line = Component.literal(" " + bullet(t.category) + " ")
                .withStyle(s -> s.withColor(t.category.color))
                .append(t.name().withStyle(s -> s.withColor(t.category.color)))
                .append(t.maxLevel > 1 ? Component.literal(" " + Trait.roman(shown)).withStyle(s -> s.withColor(t.category.color)) : Component.empty());
            add.add(line);
            add.add(Component.literal("    ").append(t.description(shown)).withStyle(ChatFormatting.GRAY));
            if (t.hasMalus()) add.add(Component.literal("    ▼ ").append(t.malus(shown)).withStyle(ChatFormatting.RED));
        }

        // The empty-slots hint is left out while a choice is pending, because the pending line
        // already covers it.
        if (d.traits().isEmpty() && r.slots > 0 && !d.pending()) {
            add.add(Component.translatable("relic_bonds.tip.empty").withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }

        if (shift) {
            // Extra details on Shift.
            add.add(Component.translatable("relic_bonds.tip.born", d.born()).withStyle(ChatFormatting.DARK_GRAY));
            if (d.stat("kills") > 0) add.add(Component.translatable("relic_bonds.tip.kills", d.stat("kills")).withStyle(ChatFormatting.DARK_GRAY));
            if (d.stat("blocks") > 0) add.add(Component.translatable("relic_bonds.tip.blocks", d.stat("blocks")).withStyle(ChatFormatting.DARK_GRAY));
            if (d.stat("hurt") > 0) add.add(Component.translatable("relic_bonds.tip.hurt", d.stat("hurt")).withStyle(ChatFormatting.DARK_GRAY));
            if (!d.owner().isEmpty()) add.add(Component.translatable("relic_bonds.tip.bound").withStyle(ChatFormatting.DARK_AQUA));
        } else if (!d.traits().isEmpty()) {
            add.add(Component.translatable("relic_bonds.tip.shift").withStyle(ChatFormatting.DARK_GRAY));
        }

        // The whole block is inserted at once, keeping its order, between the name and the
        // remaining tooltip lines.
        tip.addAll(1, add);
    }

    private static String bullet(Category c) {
        // The switch has no default, so it covers every Category constant and each one has a
        // glyph.
        return switch (c) {
            case OFFENSE -> "⚔";
            case DEFENSE -> "◈";
            case UTILITY -> "✧";
            case PACT -> "☯";
            case ULTIMATE -> "✦";
            case CURSE -> "☠";
        };
    }
}
