// Part of the stand-in for NeoForge: sends payloads through their codecs to the other side.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    /** To the client joined as player (handled with the client player, work on the client tick); else dropped. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.getServerPlayer() == player && mc.player != null) deliver(payload, true, mc.player, mc::execute);
    }

    /** To the server (handled with the client's server player, work on the server tick); dropped when not joined. */
    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer player = Minecraft.getInstance().getServerPlayer();
        if (player != null) deliver(payload, false, player, player.getServer()::execute);
    }

    private record Context(Player player, Consumer<Runnable> queue) implements IPayloadContext {
        @Override public void enqueueWork(Runnable work) { queue.accept(work); }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, boolean toClient, Player to, Consumer<Runnable> queue) {
        var entry = (PayloadRegistrar.Entry<T>) PayloadRegistrar.find(payload.type());
        if (entry == null || entry.toClient() != toClient) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        entry.codec().encode(buf, payload);
        entry.handler().handle(entry.codec().decode(buf), new Context(to, queue));
    }
}
