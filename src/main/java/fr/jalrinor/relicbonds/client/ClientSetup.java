/*
 * Registers the client's choose-relic key binding, a HUD layer drawn above all others by
 * RelicHud.render, and the Bond Forge screen factory for its menu type, all on the mod event bus
 * during client startup.
 */
package fr.jalrinor.relicbonds.client;

import com.mojang.blaze3d.platform.InputConstants;

import fr.jalrinor.relicbonds.RelicBonds;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "relic_bonds", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientSetup {
    private ClientSetup() {}

    /**
     * Defaults to the R key in the mod's own controls category; ClientEvents polls it and the
     * tooltip shows its current binding.
     */
    public static final KeyMapping CHOOSE = new KeyMapping("key.relic_bonds.choose",
        InputConstants.Type.KEYSYM, InputConstants.KEY_R, "key.categories.relic_bonds");

    @SubscribeEvent
    public static void onKeys(RegisterKeyMappingsEvent event) {
        event.register(CHOOSE);
    }

    @SubscribeEvent
    public static void onLayers(RegisterGuiLayersEvent event) {
        event.registerAboveAll(RelicBonds.id("relic_hud"), RelicHud::render);
    }

    @SubscribeEvent
    public static void onScreens(RegisterMenuScreensEvent event) {
        // Each time the server opens a Bond Forge menu, the client builds a new BondForgeScreen
        // for it.
        event.register(RelicBonds.BOND_FORGE_MENU.get(), (menu, inv, title) -> new BondForgeScreen(menu, inv, title));
    }
}
