// Part of the stand-in for the game (Minecraft 1.21.1): a mod's network message.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

public interface CustomPacketPayload {
    Type<? extends CustomPacketPayload> type();

    /** The channel id a payload is matched by. */
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
