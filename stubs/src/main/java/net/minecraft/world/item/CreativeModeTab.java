// Part of the stand-in for the game (Minecraft 1.21.1): a creative inventory tab whose item list is built on demand.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;
    private List<ItemStack> displayItems = List.of();

    private CreativeModeTab(Builder b) {
        title = b.title;
        icon = b.icon;
        generator = b.generator;
    }

    public static Builder builder() { return new Builder(); }

    public Component getDisplayName() { return title; }

    /** Runs the tab's generator and keeps what it lists (the host calls this once items exist). */
    public void buildContents(ItemDisplayParameters params) {
        List<ItemStack> out = new ArrayList<>();
        generator.accept(params, new Output() {
            // Keeps every stack as given; the game's builder throws on a count other than 1 or on
            // a repeated stack.
            @Override public void accept(ItemStack stack) { out.add(stack); }
        });
        displayItems = List.copyOf(out);
    }

    public List<ItemStack> getDisplayItems() { return displayItems; }

    /**
     * Holds only the permission flag; the game's record also carries the enabled features and a
     * registry lookup.
     */
    public record ItemDisplayParameters(boolean hasPermissions) {}

    public interface Output {
        void accept(ItemStack stack);

        default void accept(ItemLike item) { accept(new ItemStack(item)); }
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters params, Output out);
    }

    public static class Builder {
        private Component title = Component.empty();
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator = (p, o) -> {};

        public Builder title(Component c) { title = c; return this; }

        public Builder icon(Supplier<ItemStack> s) { icon = s; return this; }

        public Builder displayItems(DisplayItemsGenerator g) { generator = g; return this; }

        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
