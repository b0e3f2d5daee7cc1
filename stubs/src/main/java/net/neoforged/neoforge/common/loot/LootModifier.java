// Part of the stand-in for NeoForge: a loot modifier with conditions.
package net.neoforged.neoforge.common.loot;

import com.google.gson.*;
import com.mojang.datafixers.Products;
import com.mojang.serialization.*;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootModifier implements IGlobalLootModifier {
    /** The "conditions" array; the stand-in knows no condition types, so only an empty one decodes. */
    private static final Codec<LootItemCondition[]> CONDITIONS = new Codec<>() {
        @Override public DataResult<LootItemCondition[]> parse(JsonElement json) {
            return json.isJsonArray() && json.getAsJsonArray().isEmpty() ? DataResult.success(new LootItemCondition[0])
                    : DataResult.error("Unknown loot conditions: " + json);
        }

        // Writing fails for any non-empty array, whereas NeoForge encodes each condition with its
        // own codec.
        @Override public DataResult<JsonElement> encodeStart(LootItemCondition[] value) {
            return value.length == 0 ? DataResult.success(new JsonArray()) : DataResult.error("Loot conditions cannot be written");
        }
    };

    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditions) { this.conditions = conditions; }

    protected static <T extends LootModifier> Products.P1<RecordCodecBuilder.Mu<T>, LootItemCondition[]> codecStart(
            RecordCodecBuilder.Instance<T> instance) {
        return instance.group(CONDITIONS.fieldOf("conditions").forGetter(lm -> lm.conditions));
    }

    @Override public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (LootItemCondition c : conditions) if (!c.test(context)) return loot;
        return doApply(loot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context);
}
