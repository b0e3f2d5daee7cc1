// Part of the stand-in for the game (Minecraft 1.21.1): the buffer payloads with item stacks are encoded into.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

/** Shares the wrapped buffer's bytes (own indices); the registries are the global ones. */
public class RegistryFriendlyByteBuf extends DuplicatedByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf buf) {
        super(buf);
    }
}
