// Part of the stand-in for DataFixerUpper: converts values to and from JSON.
package com.mojang.serialization;

import com.google.gson.*;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;

/** Implement both methods (e.g. anonymously) for a codec of one's own. */
public interface Codec<A> {
    /**
     * Reads Gson JSON directly, whereas DFU's parse and encodeStart also take a DynamicOps
     * argument and work with any format.
     */
    DataResult<A> parse(JsonElement json);

    DataResult<JsonElement> encodeStart(A value);

    Codec<Integer> INT = primitive(p -> p.isNumber(), p -> p.getAsNumber().intValue(), JsonPrimitive::new, "number");
    Codec<String> STRING = primitive(p -> p.isString(), JsonPrimitive::getAsString, JsonPrimitive::new, "string");

    private static <A> Codec<A> primitive(Predicate<JsonPrimitive> is, Function<JsonPrimitive, A> read,
                                          Function<A, JsonElement> write, String what) {
        return new Codec<>() {
            public DataResult<A> parse(JsonElement j) {
                return j.isJsonPrimitive() && is.test(j.getAsJsonPrimitive())
                        ? DataResult.success(read.apply(j.getAsJsonPrimitive())) : DataResult.error("Not a " + what + ": " + j);
            }

            public DataResult<JsonElement> encodeStart(A v) { return DataResult.success(write.apply(v)); }
        };
    }

    /** A JSON array; decodes to an unmodifiable list. */
    default Codec<List<A>> listOf() {
        Codec<A> el = this;
        return new Codec<>() {
            public DataResult<List<A>> parse(JsonElement j) {
                if (!j.isJsonArray()) return DataResult.error("Not a list: " + j);
                List<A> out = new ArrayList<>();
                for (JsonElement e : j.getAsJsonArray()) {
                    DataResult<A> r = el.parse(e);
                    if (r.isError()) return DataResult.error(r.error().get());
                    out.add(r.getOrThrow());
                }
                return DataResult.success(List.copyOf(out));
            }

            public DataResult<JsonElement> encodeStart(List<A> list) {
                JsonArray a = new JsonArray();
                for (A v : list) {
                    DataResult<JsonElement> r = el.encodeStart(v);
                    if (r.isError()) return r;
                    a.add(r.getOrThrow());
                }
                return DataResult.success(a);
            }
        };
    }

    /** A JSON object (keys as strings); decodes to an unmodifiable map in file order. */
    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return new Codec<>() {
            public DataResult<Map<K, V>> parse(JsonElement j) {
                if (!j.isJsonObject()) return DataResult.error("Not a map: " + j);
                Map<K, V> out = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : j.getAsJsonObject().entrySet()) {
                    DataResult<K> k = keys.parse(new JsonPrimitive(e.getKey()));
                    DataResult<V> v = values.parse(e.getValue());
                    if (k.isError() || v.isError()) return DataResult.error(e.getKey() + ": " + k.error().orElse(v.error().orElse("")));
                    out.put(k.getOrThrow(), v.getOrThrow());
                }
                return DataResult.success(Collections.unmodifiableMap(out));
            }

            public DataResult<JsonElement> encodeStart(Map<K, V> map) {
                JsonObject o = new JsonObject();
                for (Map.Entry<K, V> e : map.entrySet()) {
                    DataResult<JsonElement> k = keys.encodeStart(e.getKey()), v = values.encodeStart(e.getValue());
                    if (k.isError()) return k;
                    if (v.isError()) return v;
                    o.add(k.getOrThrow().getAsString(), v.getOrThrow());
                }
                return DataResult.success(o);
            }
        };
    }

    /** A required field: decoding fails when it is missing. */
    default MapCodec<A> fieldOf(String name) { return new MapCodec.Field<>(this, name, false, null); }

    /** Missing decodes to def, def is not written; a bad value still fails. */
    default MapCodec<A> optionalFieldOf(String name, A def) {
        return new MapCodec.Field<>(this, name, true, Objects.requireNonNull(def));
    }
}
