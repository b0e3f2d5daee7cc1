// Part of the stand-in for brigadier: a command tree node (literal, or argument with a type).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import java.util.*;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final SuggestionProvider<S> suggestions;
    private final Predicate<S> requirement;
    private final Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    /** type null makes a literal. */
    public CommandNode(String name, ArgumentType<?> type, SuggestionProvider<S> suggestions, Predicate<S> requirement,
                       Command<S> command) {
        this.name = name;
        this.type = type;
        this.suggestions = suggestions;
        this.requirement = requirement;
        this.command = command;
    }

    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public void addChild(CommandNode<S> child) { children.put(child.name, child); }

    /** Whether word matches this literal; for an argument, its value is stored in context (throws when invalid). */
    public boolean parse(String word, CommandContext<S> context) throws CommandSyntaxException {
        if (type == null) return name.equals(word);
        context.putArgument(name, type.parse(word));
        return true;
    }

    /** Adds this node's completions for the builder's remaining text to out. */
    public void suggest(CommandContext<S> context, SuggestionsBuilder builder, List<String> out) throws CommandSyntaxException {
        if (type == null && name.startsWith(builder.getRemaining())) out.add(name);
        if (type != null && suggestions != null) out.addAll(suggestions.getSuggestions(context, builder).join().getList());
    }
}
