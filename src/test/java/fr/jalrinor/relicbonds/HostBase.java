package fr.jalrinor.relicbonds;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;

/** Starts the mod once per test class on the stand-in host, with one player joined on a server and a client. */
public abstract class HostBase {
    protected static Path config;
    protected static MinecraftServer server;
    protected static ServerLevel level;
    protected static ServerPlayer player;
    protected static Minecraft mc;

    @BeforeAll
    static void start() throws Exception {
        config = Files.createTempDirectory("relic_bonds_config");
        ModLoader.load(RelicBonds.class, config);
        server = new MinecraftServer();
        level = server.overworld();
        player = new ServerPlayer(server, level, "Alex");
        server.addPlayer(player);
        mc = Minecraft.getInstance();
        mc.join(player);
    }

    protected static <E extends Event> E post(E event) {
        return NeoForge.EVENT_BUS.post(event);
    }

    /** Runs n server ticks, each followed by a client tick. */
    protected static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            mc.tick();
        }
    }

    /** A relic of that rarity carrying the given traits (id, level, id, level, ...). */
    protected static ItemStack relic(Item item, Rarity rarity, Object... traits) {
        ItemStack s = new ItemStack(item);
        RelicData d = RelicData.fresh(rarity, "", 0);
        java.util.Map<String, Integer> t = new java.util.LinkedHashMap<>();
        for (int i = 0; i < traits.length; i += 2) t.put((String) traits[i], (Integer) traits[i + 1]);
        Relics.set(s, new RelicData(d.rarity(), t.size(), 0, t, d.offers(), "", "", d.stats(), 0));
        return s;
    }
}
