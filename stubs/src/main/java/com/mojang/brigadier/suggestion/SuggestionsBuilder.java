// Part of the stand-in for brigadier: collects completions.
package com.mojang.brigadier.suggestion;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) { this.remaining = input.substring(start); }
    public String getRemaining() { return remaining; }
    /**
     * Keeps a text equal to the remaining input, which brigadier's builder skips.
     */
    public SuggestionsBuilder suggest(String text) { result.add(text); return this; }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(new Suggestions(List.copyOf(result))); }
}
