/*
 * Sends the rank of an entity from server to client as two variable-length ints, the entity id and
 * then the rank. On the client, enqueueWork runs ClientHooks.rank on the main thread, not on the
 * network thread.
 */
package fr.jalrinor.relicbonds.net;

import fr.jalrinor.relicbonds.RelicBonds;
import fr.jalrinor.relicbonds.client.ClientHooks;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server to client: the rank of an entity. */
public record RankPayload(int entityId, int rank) implements CustomPacketPayload {

    public static final Type<RankPayload> TYPE = new Type<>(RelicBonds.id("rank"));

    /**
     * The decoder reads the fields back in this same order, so both sides must list them
     * identically; VAR_INT keeps small ids and ranks to few bytes.
     */
    public static final StreamCodec<ByteBuf, RankPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, RankPayload::entityId,
                    ByteBufCodecs.VAR_INT, RankPayload::rank,
                    RankPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(RankPayload p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> ClientHooks.rank(p.entityId(), p.rank()));
    }
}
