// Part of the stand-in for the game (Minecraft 1.21.1): stream codecs for basic values over netty's ByteBuf.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.IntFunction;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    /** A fixed four-byte big-endian int. */
    public static final StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    /** 1 to 5 bytes of seven bits, low first, the high bit set while more follow. */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);
    /** A var-int byte length, then the UTF-8 bytes. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, s) -> {
        writeVarInt(buf, ByteBufUtil.utf8Bytes(s));
        buf.writeCharSequence(s, StandardCharsets.UTF_8);
    }, buf -> buf.readCharSequence(count(buf), StandardCharsets.UTF_8).toString());

    private static void writeVarInt(ByteBuf buf, int v) {
        for (; (v & ~0x7F) != 0; v >>>= 7) buf.writeByte(v & 0x7F | 0x80);
        buf.writeByte(v);
    }

    private static int readVarInt(ByteBuf buf) {
        int v = 0;
        for (int i = 0; i < 5; i++) {
            byte b = buf.readByte();
            v |= (b & 0x7F) << 7 * i;
            if (b >= 0) return v;
        }
        throw new IllegalStateException("VarInt too big");
    }

    /** A var-int count, at most the bytes left. */
    private static int count(ByteBuf buf) {
        int n = readVarInt(buf);
        if (n < 0 || n > buf.readableBytes()) throw new IllegalStateException("Count " + n + " exceeds the readable bytes");
        return n;
    }

    /** A var-int size, then each element. */
    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((buf, list) -> {
            writeVarInt(buf, list.size());
            for (V v : list) codec.encode(buf, v);
        }, buf -> {
            List<V> out = new ArrayList<>();
            for (int i = count(buf); i > 0; i--) out.add(codec.decode(buf));
            return out;
        });
    }

    /** A var-int size, then each key followed by its value. */
    public static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(
            IntFunction<? extends M> factory, StreamCodec<? super B, K> keys, StreamCodec<? super B, V> values) {
        return StreamCodec.of((buf, map) -> {
            writeVarInt(buf, map.size());
            map.forEach((k, v) -> {
                keys.encode(buf, k);
                values.encode(buf, v);
            });
        }, buf -> {
            int n = count(buf);
            M out = factory.apply(n);
            for (int i = 0; i < n; i++) out.put(keys.decode(buf), values.decode(buf));
            return out;
        });
    }
}
