// Part of the stand-in for the game (Minecraft 1.21.1): a named-value compound (entity persistent data).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }

    public void putInt(String key, int v) { values.put(key, v); }

    public void putLong(String key, long v) { values.put(key, v); }

    public void putDouble(String key, double v) { values.put(key, v); }

    public void putBoolean(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }

    public void put(String key, CompoundTag tag) { values.put(key, tag); }

    /** A missing or non-numeric key reads as 0 (false) in the number getters. */
    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }

    public int getInt(String key) { return number(key).intValue(); }

    public long getLong(String key) { return number(key).longValue(); }

    public double getDouble(String key) { return number(key).doubleValue(); }

    public boolean getBoolean(String key) { return number(key).byteValue() != 0; }

    /** The compound under key, or a new empty one (not stored) when absent. */
    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        values.forEach((k, v) -> c.values.put(k, v instanceof CompoundTag t ? t.copy() : v));
        return c;
    }
}
