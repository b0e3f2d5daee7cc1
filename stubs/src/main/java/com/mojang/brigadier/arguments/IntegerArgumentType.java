// Part of the stand-in for brigadier: an integer argument within [minimum, maximum].
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record IntegerArgumentType(int minimum, int maximum) implements ArgumentType<Integer> {
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    /**
     * Reads a whole word; brigadier's version reads from a StringReader.
     */
    @Override public Integer parse(String word) throws CommandSyntaxException {
        int value;
        try {
            value = Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw CommandSyntaxException.error("Invalid integer '" + word + "'");
        }
        if (value < minimum) throw CommandSyntaxException.error("Integer must not be less than " + minimum + ", found " + value);
        if (value > maximum) throw CommandSyntaxException.error("Integer must not be more than " + maximum + ", found " + value);
        return value;
    }
}
