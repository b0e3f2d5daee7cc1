// Part of the stand-in for DataFixerUpper: builds a codec of a record from codecs of its fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.serialization.*;
import java.util.List;
import java.util.function.Function;

/** One field of O: the field's MapCodec and the getter that reads it from an O. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    /** {@code create(i -> i.group(fields...).apply(i, Record::new))}: a codec of a JSON object. */
    public static <O> Codec<O> create(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    /** Decodes the fields in order (the first failure is the result), then makes the O. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <O> MapCodec<O> build(List<RecordCodecBuilder<?, ?>> fields, Function<Object[], O> make) {
        return new MapCodec<>() {
            public DataResult<O> decode(JsonObject obj) {
                Object[] values = new Object[fields.size()];
                for (int i = 0; i < values.length; i++) {
                    DataResult<?> r = fields.get(i).codec.decode(obj);
                    if (r.isError()) return DataResult.error(r.error().get());
                    values[i] = r.getOrThrow();
                }
                return DataResult.success(make.apply(values));
            }

            public DataResult<JsonObject> encode(O value, JsonObject out) {
                for (RecordCodecBuilder f : fields) {
                    DataResult<JsonObject> r = f.codec.encode(f.getter.apply(value), out);
                    if (r.isError()) return r;
                }
                return DataResult.success(out);
            }
        };
    }

    public interface Mu<O> {
    }

    public static final class Instance<O> {
        public <T1> Products.P1<Mu<O>, T1> group(RecordCodecBuilder<O, T1> f1) { return new Products.P1<>(List.of(f1)); }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9> Products.P9<Mu<O>, T1, T2, T3, T4, T5, T6, T7, T8, T9> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8, RecordCodecBuilder<O, T9> f9) {
            return new Products.P9<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9));
        }
    }
}
