// Part of the stand-in for the game (Minecraft 1.21.1): a value wrapper, direct or tied to a registry key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    /** True when this holder is a reference under key. */
    default boolean is(ResourceKey<T> key) { return false; }

    static <T> Holder<T> direct(T value) { return () -> value; }

    /** A holder with its registry key. */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }

        @Override public T value() { return value; }

        @Override public boolean is(ResourceKey<T> k) { return key.equals(k); }
    }
}
