// Part of the stand-in for the game (Minecraft 1.21.1): an id-to-value registry, in registration order.
package net.minecraft.core;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new java.util.IdentityHashMap<>();
    private final ResourceLocation defaultId;

    /** A new registry is findable through {@link BuiltInRegistries#byKey}. */
    public Registry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /** A defaulted registry: get(...) of an unknown id gives the value under defaultId. */
    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
        BuiltInRegistries.add(this);
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /** Adds value under id and returns it; an id can be taken once. */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    /** The value under id, else the default value (null if none). */
    public T get(ResourceLocation id) { return byId.containsKey(id) ? byId.get(id) : byId.get(defaultId); }

    /** The id of value, or null. */
    public ResourceLocation getKey(T value) { return ids.get(value); }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    public Set<ResourceLocation> keySet() { return byId.keySet(); }

    @Override public Iterator<T> iterator() { return byId.values().iterator(); }
}
