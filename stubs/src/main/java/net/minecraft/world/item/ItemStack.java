// Part of the stand-in for the game (Minecraft 1.21.1): a stack of items with count, damage and data components.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, new LinkedHashMap<>());

    /**
     * Item id, count, damage, then the components that differ from the item's defaults and are
     * network-synchronised (component id + value). An empty stack is a count of 0.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
            StreamCodec.of(ItemStack::encode, ItemStack::decode);

    private final Item item;
    private int count;
    /**
     * Damage lives in this field rather than in the components as in the game, so get and has
     * never see it; copies, comparisons and the codec carry it separately.
     */
    private int damage;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this(item == null ? null : item.asItem(), count, item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(item.asItem().components()));
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int n) { if (this != EMPTY) count = n; }

    public void grow(int n) { setCount(count + n); }

    public void shrink(int n) { grow(-n); }

    /** Takes up to n items off this stack into a new one. */
    public ItemStack split(int n) {
        int k = Math.min(n, getCount());
        ItemStack out = copyWithCount(k);
        shrink(k);
        return out;
    }

    public ItemStack copy() { return copyWithCount(getCount()); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack s = new ItemStack(item, n, new LinkedHashMap<>(components));
        s.damage = damage;
        return s;
    }

    /**
     * Reads the item's default only, where the game reads a max-stack-size component that a stack
     * may override.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }

    public boolean isStackable() { return getMaxStackSize() > 1 && !isDamageableItem(); }

    public int getMaxDamage() { return getItem().getMaxDamage(); }

    /**
     * Max damage alone decides this; the game also rules out stacks with the unbreakable
     * component, which still wear here.
     */
    public boolean isDamageableItem() { return getMaxDamage() > 0; }

    public boolean isDamaged() { return isDamageableItem() && damage > 0; }

    public int getDamageValue() { return damage; }

    public void setDamageValue(int d) { damage = Math.max(0, Math.min(d, getMaxDamage())); }

    /**
     * Wear from an entity using the item in slot (none for creative players or on the client): when
     * it runs out the stack shrinks by one. (The game passes the wear through
     * EnchantmentHelper.processDurabilityChange, where the mod's mixin joins; the stand-in applies no mixins.)
     */
    public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
        if (!isDamageableItem() || amount <= 0 || entity.level().isClientSide() || entity instanceof Player p && p.isCreative()) return;
        setDamageValue(damage + amount);
        if (damage >= getMaxDamage()) {
            shrink(1);
            damage = 0;
        }
    }

    public boolean isCorrectToolForDrops(BlockState state) { return getItem().isCorrectToolForDrops(this, state); }

    public float getDestroySpeed(BlockState state) { return getItem().getDestroySpeed(this, state); }

    public Component getHoverName() {
        // Falls back straight to the item's name, skipping the item-name component the game checks
        // between the two.
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    public boolean is(TagKey<Item> tag) { return getItem().tags.contains(tag); }

    public boolean is(Item other) { return getItem() == other; }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T v = get(type);
        return v != null ? v : fallback;
    }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    /** Stores value (null removes it) and returns the previous value; EMPTY stays bare. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (this == EMPTY) return null;
        if (value == null) return (T) components.remove(type);
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) { return (T) components.remove(type); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.item == b.item && a.damage == b.damage && a.components.equals(b.components);
    }

    @Override public String toString() { return getCount() + " " + getItem(); }

    @SuppressWarnings("unchecked")
    private static void encode(RegistryFriendlyByteBuf buf, ItemStack s) {
        ByteBufCodecs.VAR_INT.encode(buf, s.getCount());
        if (s.isEmpty()) return;
        // The item goes out as its id string, not a registry number as in the game, and components
        // removed from the item's defaults are not sent, so decode restores them.
        ByteBufCodecs.STRING_UTF8.encode(buf, BuiltInRegistries.ITEM.getKey(s.item).toString());
        ByteBufCodecs.VAR_INT.encode(buf, s.damage);
        Map<DataComponentType<?>, Object> sent = new LinkedHashMap<>();
        s.components.forEach((t, v) -> {
            if (t.streamCodec() != null && !Objects.equals(v, s.item.components().get(t))) sent.put(t, v);
        });
        ByteBufCodecs.VAR_INT.encode(buf, sent.size());
        sent.forEach((t, v) -> {
            ByteBufCodecs.STRING_UTF8.encode(buf, BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(t).toString());
            ((StreamCodec<RegistryFriendlyByteBuf, Object>) (StreamCodec<?, ?>) t.streamCodec()).encode(buf, v);
        });
    }

    @SuppressWarnings("unchecked")
    private static ItemStack decode(RegistryFriendlyByteBuf buf) {
        int count = ByteBufCodecs.VAR_INT.decode(buf);
        if (count <= 0) return EMPTY;
        ItemStack s = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(ByteBufCodecs.STRING_UTF8.decode(buf))), count);
        s.damage = ByteBufCodecs.VAR_INT.decode(buf);
        for (int n = ByteBufCodecs.VAR_INT.decode(buf); n > 0; n--) {
            DataComponentType<?> t = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(ByteBufCodecs.STRING_UTF8.decode(buf)));
            s.components.put(t, ((StreamCodec<RegistryFriendlyByteBuf, Object>) (StreamCodec<?, ?>) t.streamCodec()).decode(buf));
        }
        return s;
    }
}
