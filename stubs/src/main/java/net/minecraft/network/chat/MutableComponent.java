// Part of the stand-in for the game (Minecraft 1.21.1): a text component that can be styled and appended to.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    private String text() {
        return literal != null ? literal : Translations.format(key, args);
    }

    @Override public Style getStyle() { return style; }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(text());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    @Override public MutableComponent copy() {
        MutableComponent c = new MutableComponent(literal, key, args);
        c.style = style;
        c.siblings.addAll(siblings);
        return c;
    }

    /**
     * Translated text reaches the output as one segment in this component's style, so a Component
     * argument loses its own style here, unlike the game, where each argument keeps its style.
     */
    @Override public void visit(BiConsumer<String, Style> out, Style parent) {
        Style s = style.applyTo(parent);
        String t = text();
        if (!t.isEmpty()) out.accept(t, s);
        for (Component c : siblings) c.visit(out, s);
    }

    public MutableComponent append(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    public MutableComponent withStyle(UnaryOperator<Style> f) {
        style = f.apply(style);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }
}
