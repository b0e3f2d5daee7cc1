// Part of the stand-in for the game (Minecraft 1.21.1): a piece of text, literal or translated, with style and siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.function.BiConsumer;

public interface Component extends Message {
    Style getStyle();

    /** The whole text with translations resolved, siblings included. */
    @Override String getString();

    MutableComponent copy();

    /** Feeds each styled segment in order (styles inherited from parents), for drawing. */
    void visit(BiConsumer<String, Style> out, Style parent);

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent empty() { return literal(""); }

    /** Resolved from every assets/NAMESPACE/lang/en_us.json on the class path, else the key. */
    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
}
