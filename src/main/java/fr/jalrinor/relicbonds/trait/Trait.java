/*
 * Models traits as immutable data assembled through a fluent Builder. The builder gathers kinds,
 * limits, icon, value and malus formulas and an optional stack filter, then build() copies them
 * into a Trait. Each Value turns a level into a number and formats it as text. description() and
 * malus() pass those strings as arguments to translation keys built from the id, while appliesTo()
 * decides whether an item can carry the trait.
 */
package fr.jalrinor.relicbonds.trait;

import fr.jalrinor.relicbonds.Kind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * A trait is pure data. Its effective values depend on the trait level
 * through a linear formula:
 *     value = base + step * (level - 1)
 * with the level taken as at least 1. The values are passed as arguments
 * to the translated description.
 */
public final class Trait {

    public record Value(char format, double base, double step) {
        public double at(int level) {
            // Levels below 1 clamp to 1, so at(0) equals base; for example base 0.1 and step 0.05
            // give 0.2 at level 3.
            return base + step * (Math.max(1, level) - 1);
        }

        /** p: percentage (x100), h: half-hearts shown as hearts, otherwise the plain number. */
        public String text(int level) {
            double val = at(level);
            return switch (format) {
                // For example 0.15 becomes 15.0, which trim prints as "15".
                case 'p' -> trim(val * 100);
                // For example 5 half-hearts become 2.5, printed as "2.5".
                case 'h' -> trim(val / 2);
                default -> trim(val);
            };
        }

        private static String trim(double v) {
            // Rounds to one decimal and drops a zero fraction, so 2.0 prints "2" and 2.46 prints
            // "2.5".
            double r = Math.round(v * 10) / 10.0;
            return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
        }
    }

    public final String id;
    public final Category category;
    public final Set<Kind> kinds;
    public final int maxLevel;
    public final int weight;
    public final String affinity;
    public final String group;
    public final String icon;        // item id of the icon
    public final boolean stacks;

    private final List<Value> values;
    private final List<Value> maluses;

    private final Predicate<ItemStack> filter; // extra condition on the stack, possibly null

    private Trait(Builder b) {
        this.id = b.id;
        this.category = b.category;
        // values and maluses are copied into immutable lists below, while kinds is an unmodifiable
        // view over the builder's set.
        this.kinds = Collections.unmodifiableSet(b.kinds);
        this.maxLevel = b.max;
        this.weight = b.weight;
        this.affinity = b.affinity;
        this.group = b.group;
        this.icon = b.icon;
        this.stacks = b.stacks;
        this.values = List.copyOf(b.values);
        this.maluses = List.copyOf(b.maluses);
        this.filter = b.filter;
    }

    /** Effective value at the given index and level. */
    public double v(int index, int level) {
        // The index follows the order of the builder's val() calls; an index past the list throws
        // IndexOutOfBoundsException.
        return values.get(index).at(level);
    }

    /** Effective malus at the given index and level. */
    public double m(int index, int level) {
        return maluses.get(index).at(level);
    }

    public boolean hasMalus() {
        return !maluses.isEmpty();
    }

    public boolean ultimate() {
        return category == Category.ULTIMATE;
    }

    public boolean appliesTo(ItemStack stack, Set<Kind> itemKinds) {
        boolean kindOk = false;
        // At least one kind must be shared with the item, so an empty kinds set never matches.
        for (Kind k : kinds) {
            if (itemKinds.contains(k)) {
                kindOk = true;
                break;
            }
        }
        // A null filter means no extra condition, and the filter only runs once a kind has
        // matched.
        return kindOk && (filter == null || filter.test(stack));
    }

    public MutableComponent name() {
        return Component.translatable("trait.relic_bonds." + id);
    }

    public MutableComponent description(int level) {
        // Each formatted value becomes a positional argument, so the .desc translation must refer
        // to them in val() order.
        Object[] args = new Object[values.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = values.get(i).text(level);
        }
        return Component.translatable("trait.relic_bonds." + id + ".desc", args);
    }

    public MutableComponent malus(int level) {
        Object[] args = new Object[maluses.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = maluses.get(i).text(level);
        }
        return Component.translatable("trait.relic_bonds." + id + ".malus", args);
    }

    public ItemStack iconStack() {
        // ResourceLocation.parse throws on a malformed id. An unknown id gives air, which falls
        // back to a book.
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(icon));
        return new ItemStack(item == Items.AIR ? Items.BOOK : item);
    }

    /**
     * Only 1 to 7 get numerals; any other number, zero and negatives included, falls back to its
     * decimal digits.
     */
    public static String roman(int n) {
        return switch (n) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            case 7 -> "VII";
            default -> String.valueOf(n);
        };
    }

    public static Builder of(String id, Category category) {
        return new Builder(id, category);
    }

    public static final class Builder {
        private final String id;
        private final Category category;
        private EnumSet<Kind> kinds = EnumSet.noneOf(Kind.class);
        /**
         * Defaults when unset: max level 3, weight 10, empty affinity and group, and a book icon.
         */
        private int max = 3, weight = 10;
        private String affinity = "", group = "", icon = "minecraft:book";
        private boolean stacks;
        private final List<Value> values = new ArrayList<>();
        private final List<Value> maluses = new ArrayList<>();
        private Predicate<ItemStack> filter;

        private Builder(String id, Category category) {
            this.id = id;
            this.category = category;
        }

        public Builder kinds(Kind... k) {
            // EnumSet.copyOf on an empty list throws IllegalArgumentException, so kinds() needs at
            // least one argument.
            this.kinds = EnumSet.copyOf(Arrays.asList(k));
            return this;
        }

        public Builder all() {
            this.kinds = EnumSet.allOf(Kind.class);
            return this;
        }

        public Builder max(int m) {
            this.max = m;
            return this;
        }

        public Builder weight(int w) {
            this.weight = w;
            return this;
        }

        public Builder aff(String a) {
            this.affinity = a;
            return this;
        }

        public Builder group(String g) {
            this.group = g;
            return this;
        }

        public Builder icon(String i) {
            // A bare name such as "diamond" becomes "minecraft:diamond"; an id that already
            // contains a colon is kept as is.
            this.icon = i.contains(":") ? i : "minecraft:" + i;
            return this;
        }

        public Builder stacks() {
            this.stacks = true;
            return this;
        }

        public Builder val(char format, double base, double step) {
            values.add(new Value(format, base, step));
            return this;
        }

        public Builder mal(char format, double base, double step) {
            maluses.add(new Value(format, base, step));
            return this;
        }

        public Builder only(Predicate<ItemStack> p) {
            // A later call replaces the earlier filter instead of combining with it.
            this.filter = p;
            return this;
        }

        public Trait build() {
            return new Trait(this);
        }
    }
}
