// Part of the stand-in for NeoForge: a registry entry filled at registration.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    Object value;

    protected DeferredHolder(ResourceLocation id) { this.id = id; }
    public ResourceLocation getId() { return id; }

    /** The registered value; throws before registration. */
    @SuppressWarnings("unchecked")
    @Override public T get() {
        if (value == null) throw new IllegalStateException("Registry entry not present: " + id);
        return (T) value;
    }
}
