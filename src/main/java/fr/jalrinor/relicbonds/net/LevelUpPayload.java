package fr.jalrinor.relicbonds.net;

import fr.jalrinor.relicbonds.RelicBonds;
import fr.jalrinor.relicbonds.client.ClientHooks;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server to client: a relic levelled up. {@code stack} is the relic, with its
 * {@code slot}, {@code rarity}, new {@code level} and whether the level is
 * the {@code ultimate} one.
 */
public record LevelUpPayload(ItemStack stack, int slot, int rarity, int level, boolean ultimate) implements CustomPacketPayload {

    public static final Type<LevelUpPayload> TYPE = new Type<>(RelicBonds.id("level_up"));

    /**
     * The optional codec also accepts an empty stack. Item stacks need the registry-aware buffer.
     * The fields are encoded in the order listed.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, LevelUpPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ItemStack.OPTIONAL_STREAM_CODEC, LevelUpPayload::stack,
                    ByteBufCodecs.VAR_INT, LevelUpPayload::slot,
                    ByteBufCodecs.VAR_INT, LevelUpPayload::rarity,
                    ByteBufCodecs.VAR_INT, LevelUpPayload::level,
                    ByteBufCodecs.BOOL, LevelUpPayload::ultimate,
                    LevelUpPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(LevelUpPayload p, IPayloadContext ctx) {
        // Moves the work to the client main thread, so ClientHooks never runs on the network
        // thread.
        ctx.enqueueWork(() -> ClientHooks.levelUp(p));
    }
}
