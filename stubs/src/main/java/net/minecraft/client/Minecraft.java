// Part of the stand-in for the game (Minecraft 1.21.1): the client (player, screen, keys, GUI layers, frames).
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static Minecraft instance;

    public LocalPlayer player;
    public Screen screen;
    public MultiPlayerGameMode gameMode;
    public final Font font = new Font();
    public final Options options = new Options();
    private final SoundManager soundManager = new SoundManager();
    private ServerPlayer serverPlayer;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /** Filled by the Register*Event classes when the loader posts them. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final Map<ResourceLocation, LayeredDraw.Layer> guiLayers = new LinkedHashMap<>();
    public final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> menuScreens = new LinkedHashMap<>();

    /** The window in GUI pixels, and the pixels per GUI pixel of a rendered frame. */
    public int guiWidth = 640;
    public int guiHeight = 360;
    public int guiScale = 2;
    /** Input state the host sets. */
    public boolean shiftDown;
    public int mouseX = -1;
    public int mouseY = -1;

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Logs the client in as that server player (single-player: the client player shares its inventory). */
    public void join(ServerPlayer sp) {
        serverPlayer = sp;
        player = new LocalPlayer(sp);
        gameMode = new MultiPlayerGameMode(this);
    }

    /** Logs out: closes the screen and posts ClientPlayerNetworkEvent.LoggingOut. */
    public void leave() {
        setScreen(null);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        player = null;
        serverPlayer = null;
        gameMode = null;
        tasks.clear();
    }

    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, guiWidth, guiHeight);
    }

    /**
     * One client tick: queued work, the player's view of its server twin (a respawned twin is joined again), the
     * screen, then ClientTickEvent.Post.
     */
    public void tick() {
        Runnable r;
        while ((r = tasks.poll()) != null) r.run();
        if (serverPlayer != null && serverPlayer.isRemoved()) {
            ServerPlayer next = serverPlayer.getServer().getPlayerList().getPlayer(serverPlayer.getUUID());
            if (next != null && next != serverPlayer) join(next);
        }
        if (player != null) player.sync();
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** A key press: to the open screen, otherwise a click on every key mapping bound to that key. */
    public void pressKey(int key) {
        if (screen != null) {
            screen.keyPressed(key, 0, 0);
            return;
        }
        for (KeyMapping k : keyMappings) if (k.getKey() == key) k.click();
    }

    /** A left click at GUI coordinates on the open screen (the mouse moves there first). */
    public boolean click(double x, double y) {
        mouseX = (int) x;
        mouseY = (int) y;
        return screen != null && screen.mouseClicked(x, y, 0);
    }

    /** Draws the HUD (a hotbar and the registered GUI layers, unless options.hideGui), then the open screen over it, as the game does. */
    public BufferedImage renderFrame() {
        BufferedImage img = new BufferedImage(guiWidth * guiScale, guiHeight * guiScale, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics g = new GuiGraphics(img, guiWidth, guiHeight);
        g.fillGradient(0, 0, guiWidth, guiHeight, 0xFF7FA6D9, 0xFF4E7A3A);
        if (!options.hideGui && player != null) drawHotbar(g);
        if (!options.hideGui) for (LayeredDraw.Layer layer : guiLayers.values()) layer.render(g, DeltaTracker.ONE);
        if (screen != null) screen.render(g, mouseX, mouseY, 1f);
        return img;
    }

    /** Renders a frame and writes it as a PNG file. */
    public BufferedImage saveFrame(File png) {
        BufferedImage img = renderFrame();
        try {
            ImageIO.write(img, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return img;
    }

    private void drawHotbar(GuiGraphics g) {
        int x = guiWidth / 2 - 91, y = guiHeight - 22;
        g.fill(x, y, x + 182, y + 22, 0xC0202020);
        for (int i = 0; i < 9; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            g.renderOutline(x + i * 20 + 1, y + 1, 20, 20, i == player.getInventory().selected ? 0xFFFFFFFF : 0xFF606060);
            g.renderItem(stack, x + i * 20 + 3, y + 3);
        }
    }
}
