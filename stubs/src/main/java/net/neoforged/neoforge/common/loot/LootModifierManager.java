// Part of the stand-in for NeoForge: loads the global loot modifiers and applies them.
package net.neoforged.neoforge.common.loot;

import com.google.gson.*;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class LootModifierManager {
    private static final List<IGlobalLootModifier> MODIFIERS = new ArrayList<>();

    /** Reads every data/neoforge/loot_modifiers/global_loot_modifiers.json ("replace": true drops earlier entries)
     *  and decodes each listed data/NS/loot_modifiers/PATH.json with the codec registered under its "type". */
    public static List<IGlobalLootModifier> load() throws IOException {
        ClassLoader cl = LootModifierManager.class.getClassLoader();
        Set<String> ids = new LinkedHashSet<>();
        // Files come from the class path, in the order the class loader lists them, not from the
        // data packs the game reloads.
        for (URL url : Collections.list(cl.getResources("data/neoforge/loot_modifiers/global_loot_modifiers.json"))) {
            JsonObject list = read(url);
            if (list.has("replace") && list.get("replace").getAsBoolean()) ids.clear();
            for (JsonElement e : list.getAsJsonArray("entries")) ids.add(e.getAsString());
        }
        MODIFIERS.clear();
        for (String s : ids) {
            ResourceLocation id = ResourceLocation.parse(s);
            URL url = cl.getResource("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json");
            if (url == null) throw new IOException("Missing loot modifier " + id);
            JsonObject json = read(url);
            var codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(ResourceLocation.parse(json.get("type").getAsString()));
            if (codec == null) throw new IOException("Unknown loot modifier type in " + id);
            MODIFIERS.add(codec.decode(json).getOrThrow());
        }
        return Collections.unmodifiableList(MODIFIERS);
    }

    /** Runs the loaded modifiers over loot, in order. */
    public static ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier m : MODIFIERS) loot = m.apply(loot, context);
        return loot;
    }

    private static JsonObject read(URL url) throws IOException {
        try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }
}
