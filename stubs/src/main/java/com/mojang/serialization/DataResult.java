// Part of the stand-in for DataFixerUpper: the outcome of encoding or decoding, a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

public final class DataResult<A> {
    private final A value;
    private final String error;

    private DataResult(A value, String error) {
        this.value = value;
        this.error = error;
    }

    public static <A> DataResult<A> success(A value) { return new DataResult<>(value, null); }

    public static <A> DataResult<A> error(String message) { return new DataResult<>(null, message); }

    public boolean isError() { return error != null; }

    public Optional<A> result() { return Optional.ofNullable(value); }

    /**
     * Gives the message text, whereas DFU's error() gives an Error object holding a message
     * supplier.
     */
    public Optional<String> error() { return Optional.ofNullable(error); }

    public A getOrThrow() {
        if (error != null) throw new IllegalStateException(error);
        return value;
    }

    public <B> DataResult<B> map(Function<A, B> f) { return error != null ? error(error) : success(f.apply(value)); }

    @Override public String toString() { return error != null ? "Error[" + error + "]" : "Success[" + value + "]"; }
}
