// Part of the stand-in for DataFixerUpper: converts a value to and from the fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Objects;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /**
     * Reads fields straight from a Gson JsonObject, whereas DFU's MapCodec.decode takes DynamicOps
     * and a MapLike.
     */
    public abstract DataResult<A> decode(JsonObject obj);

    public abstract DataResult<JsonObject> encode(A value, JsonObject out);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

    /** The codec of a whole JSON object holding these fields. */
    public Codec<A> codec() {
        return new Codec<>() {
            public DataResult<A> parse(JsonElement j) {
                return j.isJsonObject() ? decode(j.getAsJsonObject()) : DataResult.error("Not a map: " + j);
            }

            public DataResult<JsonElement> encodeStart(A value) { return encode(value, new JsonObject()).map(o -> o); }
        };
    }

    static final class Field<A> extends MapCodec<A> {
        private final Codec<A> codec;
        private final String name;
        private final boolean optional;
        private final A def;

        Field(Codec<A> codec, String name, boolean optional, A def) {
            this.codec = codec;
            this.name = name;
            this.optional = optional;
            this.def = def;
        }

        public DataResult<A> decode(JsonObject obj) {
            JsonElement e = obj.get(name);
            if (e == null) return optional ? DataResult.success(def) : DataResult.error("No key " + name + " in " + obj);
            DataResult<A> r = codec.parse(e);
            return r.isError() ? DataResult.error(name + ": " + r.error().get()) : r;
        }

        public DataResult<JsonObject> encode(A value, JsonObject out) {
            if (optional && Objects.equals(value, def)) return DataResult.success(out);
            return codec.encodeStart(value).map(j -> {
                out.add(name, j);
                return out;
            });
        }
    }
}
