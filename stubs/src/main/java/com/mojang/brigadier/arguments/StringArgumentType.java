// Part of the stand-in for brigadier: a one-word string argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Offers only word(); brigadier also has string() and greedyString().
 */
public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType word() { return new StringArgumentType(); }
    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    @Override public String parse(String word) throws CommandSyntaxException {
        if (word.isEmpty()) throw CommandSyntaxException.error("Expected a word");
        return word;
    }
}
