// Part of the stand-in for brigadier: a running command's source and arguments.
package com.mojang.brigadier.context;

import java.util.*;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments = new HashMap<>();

    public CommandContext(S source) { this.source = source; }
    public S getSource() { return source; }
    /**
     * Mutable here; brigadier fills arguments through a separate context builder.
     */
    public void putArgument(String name, Object value) { arguments.put(name, value); }

    public <V> V getArgument(String name, Class<V> type) {
        Object v = arguments.get(name);
        if (!type.isInstance(v)) throw new IllegalArgumentException("No argument '" + name + "' of type " + type.getSimpleName());
        return type.cast(v);
    }
}
