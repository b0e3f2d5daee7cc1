// Part of the stand-in for DataFixerUpper: groups of record fields waiting for the record's constructor.
package com.mojang.datafixers;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.function.Function;

/** M is RecordCodecBuilder.Mu of the record type; apply gives the record's MapCodec. */
@SuppressWarnings("unchecked")
public final class Products {
    public record P1<M, T1>(List<RecordCodecBuilder<?, ?>> fields) {
        public <O> MapCodec<O> apply(RecordCodecBuilder.Instance<O> inst, Function<T1, O> make) {
            return RecordCodecBuilder.build(fields, a -> make.apply((T1) a[0]));
        }
    }

    public record P9<M, T1, T2, T3, T4, T5, T6, T7, T8, T9>(List<RecordCodecBuilder<?, ?>> fields) {
        public <O> MapCodec<O> apply(RecordCodecBuilder.Instance<O> inst, F9<T1, T2, T3, T4, T5, T6, T7, T8, T9, O> make) {
            return RecordCodecBuilder.build(fields,
                    a -> make.apply((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6], (T8) a[7], (T9) a[8]));
        }
    }

    public interface F9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9);
    }
}
