/*
 * Carries a player's pick for a relic levelup from client to server. The handler defers the work
 * to the game thread with enqueueWork, then passes the slot and the choice to Relics.choose.
 */
package fr.jalrinor.relicbonds.net;

import fr.jalrinor.relicbonds.RelicBonds;
import fr.jalrinor.relicbonds.Relics;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client to server: the chosen option of a levelup. */
public record ChooseTraitPayload(int slot, int choice) implements CustomPacketPayload {

    public static final Type<ChooseTraitPayload> TYPE = new Type<>(RelicBonds.id("choose"));

    /**
     * The fields are written in the order listed, so slot goes first as a variable-length int and
     * choice follows as a fixed four-byte int.
     */
    public static final StreamCodec<ByteBuf, ChooseTraitPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, ChooseTraitPayload::slot,
                    ByteBufCodecs.INT, ChooseTraitPayload::choice,
                    ChooseTraitPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ChooseTraitPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Any other player type, such as a client-side player, makes the packet do nothing.
            if (ctx.player() instanceof ServerPlayer sp) {
                Relics.choose(sp, p.slot(), p.choice());
            }
        });
    }
}
