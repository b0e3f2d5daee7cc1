// Part of the stand-in for the game (Minecraft 1.21.1): what a loot table is rolled with (its id, random, level, values).
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

import java.util.HashMap;
import java.util.Map;

public class LootContext {
    private final ResourceLocation tableId;
    private final RandomSource random;
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params = new HashMap<>();

    public LootContext(ResourceLocation tableId, RandomSource random, ServerLevel level) {
        this.tableId = tableId;
        this.random = random;
        this.level = level;
    }

    /** Sets a value (builder style, for the host). */
    public <T> LootContext withParam(LootContextParam<T> param, T value) {
        params.put(param, value);
        return this;
    }

    public ResourceLocation getQueriedLootTableId() { return tableId; }

    public RandomSource getRandom() { return random; }

    public ServerLevel getLevel() { return level; }

    @SuppressWarnings("unchecked")
    public <T> T getParamOrNull(LootContextParam<T> param) { return (T) params.get(param); }
}
