/*
 * Draws the Bond Forge container screen and turns its two buttons into server-side menu actions
 * through inventory button clicks. Every client tick, containerTick reads the values the menu
 * holds (relic, state, salvage) to relabel the upgrade button and to enable or disable both
 * buttons. renderLabels uses the same state to pick one preview: a hint, an error, a max notice,
 * or the rarity step with its shard cost, success chance and catalyst check.
 */
package fr.jalrinor.relicbonds.client;

import fr.jalrinor.relicbonds.Rarity;
import fr.jalrinor.relicbonds.RelicData;
import fr.jalrinor.relicbonds.Relics;
import fr.jalrinor.relicbonds.forge.BondForgeMenu;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * Screen for the Bond Forge. Buttons send inventory button clicks
 * (0 = upgrade, 1 = dismantle) to the menu; the labels show the
 * cost preview for the current relic.
 */
public class BondForgeScreen extends AbstractContainerScreen<BondForgeMenu> {
    private Button upgrade;
    private Button dismantle;
    private int lastSalvage = -1;

    public BondForgeScreen(BondForgeMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        // The panel is 176 by 186 pixels, so the inventory label sits at 186 - 94 = 92, just above
        // the player inventory rows.
        this.imageWidth = 176;
        this.imageHeight = 186;
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // Button bounds are offsets from leftPos and topPos, which super.init() computes, so the
        // buttons must be built after it; dismantle sits 22 pixels below upgrade in the same
        // column.
        upgrade = addRenderableWidget(Button.builder(
                Component.translatable("relic_bonds.forge.upgrade"), b -> click(BondForgeMenu.B_ATTEMPT))
            .bounds(leftPos + 120, topPos + 22, 50, 18).build());
        dismantle = addRenderableWidget(Button.builder(
                Component.translatable("relic_bonds.forge.dismantle"), b -> click(BondForgeMenu.B_DISMANTLE))
            .bounds(leftPos + 120, topPos + 44, 50, 18).build());
    }

    /** Tells the server which forge action the player pressed (0 = upgrade, 1 = dismantle). */
    private void click(int id) {
        // gameMode is null when no world is loaded, so the click is dropped rather than sent.
        if (minecraft != null && minecraft.gameMode != null)
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        RelicData d = Relics.get(menu.relic());
        // The rarity is stored as an int and compared against the CURSED ordinal; a cursed relic
        // relabels the same button as purify, with the same click id.
        boolean cursed = d != null && d.rarity() == Rarity.CURSED.ordinal();
        upgrade.setMessage(Component.translatable(cursed ? "relic_bonds.forge.purify" : "relic_bonds.forge.upgrade"));
        // The upgrade button is only enabled in menu state 1.
        upgrade.active = menu.state() == BondForgeMenu.ST_READY;
        // Dismantle depends only on the slot holding relic data, not on the menu state.
        dismantle.active = d != null;
        // Rebuild the dismantle tooltip only when the salvage count changes.
        if (d != null && menu.salvage() != lastSalvage) {
            lastSalvage = menu.salvage();
            dismantle.setTooltip(Tooltip.create(Component.translatable("relic_bonds.forge.salvage", lastSalvage)));
        }
    }

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {
        int x = leftPos, y = topPos;
        // Vertical gradient over the whole panel, from the lighter top colour to the darker bottom
        // one.
        g.fillGradient(x, y, x + imageWidth, y + imageHeight, 0xFF2A2140, 0xFF17121F);
        g.renderOutline(x, y, imageWidth, imageHeight, 0xFF7A4FD0);
        // slot panel
        g.fill(x + 4, y + 16, x + imageWidth - 4, y + 90, 0x40000000);
        for (Slot s : menu.slots) {
            // Each frame is 18 by 18, one pixel outside the 16-pixel slot on every side; slot x
            // and y are relative to the panel origin.
            g.fill(x + s.x - 1, y + s.y - 1, x + s.x + 17, y + s.y + 17, 0xFF0E0A14);
            // Slots with index 0 to 2 get the bright outline and every other slot gets the dim
            // one.
            g.renderOutline(x + s.x - 1, y + s.y - 1, 18, 18, s.index < 3 ? 0xFFB28CFF : 0xFF4A3A66);
        }
        g.drawString(font, "⇄", x + 72, y + 39, 0xFFB28CFF, false);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Label coordinates here are relative to the panel origin, not the screen.
        g.drawString(font, title, titleLabelX, titleLabelY, 0xFFE6D6FF, false);
        g.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFFB0A0D0, false);

        RelicData d = Relics.get(menu.relic());
        // All preview lines start at y 64 and step down 10 pixels per line.
        int ly = 64;
        if (menu.state() == BondForgeMenu.ST_IDLE) {
            g.drawString(font, Component.translatable("relic_bonds.forge.hint"), 8, ly, 0xFF9C8CC0, false);
            return;
        }
        if (menu.state() == BondForgeMenu.ST_INVALID) {
            g.drawString(font, Component.translatable("relic_bonds.forge.not_relic"), 8, ly, 0xFFFF7070, false);
            return;
        }
        // Any state that is not idle or invalid still needs relic data, so nothing is drawn when
        // it is missing.
        if (d == null) return;
        Rarity r = d.rarityEnum();
        if (menu.state() == BondForgeMenu.ST_CAP) {
            // OR-ing in 0xFF000000 makes the rarity colour fully opaque.
            g.drawString(font, Component.translatable("relic_bonds.forge.max"), 8, ly, 0xFF000000 | r.color, false);
            return;
        }
        // Only states past the cap check reach here, so the preview always names the next rarity.
        Rarity next = r.next();
        g.drawString(font, Component.empty()
                .append(r.displayName()).append(Component.literal(" ➜ ").withStyle(ChatFormatting.GRAY))
                .append(next.displayName()), 8, ly, 0xFFFFFFFF, false);
        int have = menu.shardsIn();
        // For example, 3 shards against a cost of 4 draws the cost line red, and 4 or more draws
        // it green.
        boolean enough = have >= menu.shardCost();
        int costColor = enough ? 0xFF9CFF9C : 0xFFFF8080;
        g.drawString(font, Component.translatable("relic_bonds.forge.cost",
                have, menu.shardCost(), menu.chance()), 8, ly + 10, costColor, false);
        if (menu.catalystNeeded() > 0) {
            // A need of 1 names the bond fragment; any higher positive value names the ancient
            // core.
            Component cat = Component.translatable(
                menu.catalystNeeded() == 1 ? "item.relic_bonds.bond_fragment" : "item.relic_bonds.ancient_core");
            g.drawString(font, Component.translatable("relic_bonds.forge.catalyst", cat)
                    .append(menu.hasCatalyst() ? " ✔" : " ✘"),
                    8, ly + 20, menu.hasCatalyst() ? 0xFF9CFF9C : 0xFFFF8080, false);
        }
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // super.render draws background, widgets, slots and labels; the hovered-slot tooltip is
        // drawn afterwards so it sits on top.
        super.render(g, mouseX, mouseY, partial);
        this.renderTooltip(g, mouseX, mouseY);
    }
}
