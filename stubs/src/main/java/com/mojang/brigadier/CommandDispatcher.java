// Part of the stand-in for brigadier: the command tree; runs and completes typed commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import com.mojang.brigadier.tree.CommandNode;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Runs input (no leading slash) for source; throws on unknown words, bad values, or an incomplete command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        // Splits at every single space, so two spaces make an empty word and no value can hold a
        // space; brigadier reads words with a StringReader and allows quoted strings.
        CommandNode<S> node = walk(Arrays.asList(input.split(" ", -1)), context);
        if (node.getCommand() == null) throw CommandSyntaxException.error("Unknown or incomplete command");
        return node.getCommand().run(context);
    }

    /** The completions for the last, partly typed word of input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        List<String> words = Arrays.asList(input.split(" ", -1));
        CommandContext<S> context = new CommandContext<>(source);
        List<String> out = new ArrayList<>();
        try {
            CommandNode<S> node = walk(words.subList(0, words.size() - 1), context);
            for (CommandNode<S> child : node.getChildren()) {
                if (child.canUse(source)) child.suggest(context, new SuggestionsBuilder(input, input.lastIndexOf(' ') + 1), out);
            }
        } catch (CommandSyntaxException e) {
            out.clear();
        }
        return CompletableFuture.completedFuture(new Suggestions(out));
    }

    private CommandNode<S> walk(List<String> words, CommandContext<S> context) throws CommandSyntaxException {
        CommandNode<S> node = root;
        for (String word : words) {
            CommandSyntaxException error = null;
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(context.getSource())) continue;
                try {
                    if (child.parse(word, context)) { next = child; break; }
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
            if (next == null) throw error != null ? error
                    : CommandSyntaxException.error(node == root ? "Unknown or incomplete command" : "Incorrect argument for command");
            node = next;
        }
        return node;
    }
}
