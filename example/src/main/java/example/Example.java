/*
 * Runs one scripted session from start to finish. It writes a config, loads the mod, and joins a
 * player on a server and a client. It crafts an iron sword into a relic, gives it XP by command,
 * waits for the level-up announcement to reach the client, opens the choice screen with R and
 * picks the first offer with 1. Server and client move only through tick, which runs one server
 * tick and then one client tick, so each step that crosses sides needs at least one call. Two
 * frames are saved as PNG files in the temporary config directory.
 */
package example;

import fr.jalrinor.relicbonds.RelicBonds;
import fr.jalrinor.relicbonds.RelicData;
import fr.jalrinor.relicbonds.Relics;
import fr.jalrinor.relicbonds.client.RelicHud;
import fr.jalrinor.relicbonds.trait.Traits;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.lwjgl.glfw.GLFW;

/** Does the host's part on the stand-in in stubs/: starts the mod, then crafts, levels and bonds one sword. */
public final class Example {
    public static void main(String[] args) throws Exception {
        // Headless AWT lets the frames be written as images on a machine with no display.
        System.setProperty("java.awt.headless", "true");
        // Log4j 2's simple logger context needs no logging configuration file.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        // A fresh directory for each run, so the file written next is the one the mod reads when
        // it loads.
        Path config = Files.createTempDirectory("relic_bonds");
        // A cursed relic has no trait slot to level into, so this run's crafting table leaves it out.
        Files.writeString(config.resolve("relic_bonds.json"),
                "{\"rarity_weights_craft\": [0, 10, 45, 25, 11, 4, 0.9, 0]}");
        // The mod reads its settings at load, so the file has to exist before this call.
        ModLoader.load(RelicBonds.class, config);
        System.out.println("Config: " + config.resolve("relic_bonds.json"));

        MinecraftServer server = new MinecraftServer();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), "Alex");
        player.setPermissionLevel(2);
        server.addPlayer(player);
        Minecraft mc = Minecraft.getInstance();
        mc.join(player);

        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        // Posting the crafted event is what turns the plain sword into a relic with a rolled
        // rarity; the next line puts that stack in slot 0, where later lookups read it.
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, sword));
        player.getInventory().setItem(0, sword);
        System.out.println("Crafted: " + sword.getHoverName().getString() + ", rarity "
                + Relics.get(sword).rarityEnum().displayName().getString());

        // A source collects the command's success messages, which are printed next.
        CommandSourceStack source = new CommandSourceStack(player);
        ModLoader.runCommand("relic xp 500", source);
        source.getSuccesses().forEach(c -> System.out.println("> " + c.getString()));
        int ticks = 0;
        while (!RelicHud.announcing() && ticks++ < 200) tick(server, mc);
        System.out.println("Level-up reached the client after " + ticks + " ticks. Offers:");
        for (String id : Relics.get(player.getInventory().getItem(0)).offers())
            System.out.println("  - " + Traits.get(id).name().getString());

        File hud = new File(config.toFile(), "hud.png");
        // Saved before R is pressed, so this frame shows the announcement band.
        mc.saveFrame(hud);
        // The key press is handled on the client tick that follows.
        mc.pressKey(GLFW.GLFW_KEY_R);
        tick(server, mc);
        System.out.println("Screen open: " + mc.screen.getClass().getSimpleName());
        mc.renderFrame(); // the game draws every frame; the screen greys out what the last one showed unavailable
        Thread.sleep(700); // the cards open one after the other
        File screen = new File(config.toFile(), "choice_screen.png");
        mc.saveFrame(screen);
        // Key 1 takes the first card; two rounds of ticks run before the result is read.
        mc.pressKey(GLFW.GLFW_KEY_1);
        tick(server, mc);
        tick(server, mc);

        // A new source, so getSuccesses holds only the output of /relic info.
        source = new CommandSourceStack(player);
        ModLoader.runCommand("relic info", source);
        System.out.println("/relic info:");
        for (Component line : source.getSuccesses()) System.out.println("  " + line.getString());
        RelicData d = Relics.get(player.getInventory().getItem(0));
        System.out.println("Level " + d.level() + ", pending: " + d.pending());
        System.out.println("Frames saved: " + hud + " and " + screen);
    }

    /**
     * Always a server tick first, then a client tick, so packets sent by the server are seen in
     * the same round.
     */
    private static void tick(MinecraftServer server, Minecraft mc) {
        server.tick();
        mc.tick();
    }
}
