// Part of the stand-in for the game (Minecraft 1.21.1): the vanilla data components the mod reads.
package net.minecraft.core.component;

import static net.minecraft.network.codec.ByteBufCodecs.STRING_UTF8;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public final class DataComponents {
    /** Sent as its plain text; the client gets a literal with the same string. */
    private static final StreamCodec<ByteBuf, Component> NAME_CODEC = StreamCodec.of(
            (buf, c) -> STRING_UTF8.encode(buf, c.getString()), buf -> Component.literal(STRING_UTF8.decode(buf)));

    public static final DataComponentType<Component> CUSTOM_NAME =
            DataComponentType.<Component>builder().networkSynchronized(NAME_CODEC).build();
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS =
            DataComponentType.<ItemAttributeModifiers>builder().build();

    static {
        // Registered after the fields are set, so classes loaded by the registry see them.
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.withDefaultNamespace("custom_name"), CUSTOM_NAME);
        BuiltInRegistries.DATA_COMPONENT_TYPE.register(ResourceLocation.withDefaultNamespace("attribute_modifiers"), ATTRIBUTE_MODIFIERS);
    }
}
