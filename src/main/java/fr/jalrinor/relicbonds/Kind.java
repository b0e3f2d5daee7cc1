package fr.jalrinor.relicbonds;

import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * What role(s) an item can bond as.
 *
 * DETECTION: any unstackable *damageable* item counts as a relic. Non-damageable
 * items are excluded unless a force tag gives them a role. Mod weapons with odd
 * base classes are still caught by the attack-damage attribute fallback.
 */
public enum Kind {
	MELEE, RANGED, TOOL, ARMOR, SHIELD, FISHING;

	public static final Set<Kind> ALL = EnumSet.allOf(Kind.class);

	/** Items that must never become relics, even if they take durability. */
	public static final TagKey<Item> NOT_RELIC =
		TagKey.create(Registries.ITEM, RelicBonds.id("not_relic"));

	/** Data-driven overrides — force a role for items our detection misses. */
	public static final TagKey<Item> FORCE_MELEE   = TagKey.create(Registries.ITEM, RelicBonds.id("melee"));
	public static final TagKey<Item> FORCE_RANGED  = TagKey.create(Registries.ITEM, RelicBonds.id("ranged"));
	public static final TagKey<Item> FORCE_TOOL    = TagKey.create(Registries.ITEM, RelicBonds.id("tool"));
	public static final TagKey<Item> FORCE_ARMOR   = TagKey.create(Registries.ITEM, RelicBonds.id("armor"));

	private static final Map<Item, Set<Kind>> CACHE = new ConcurrentHashMap<>();

	/** Drops cached results so data-tag / config edits take effect. */
	public static void clearCache() {
		CACHE.clear();
	}

	/** Pure function of the item (cached) — deterministic, no per-stack state. */
	public static Set<Kind> of(ItemStack stack) {
		if (stack.isEmpty()) return Set.of();
		// Keyed by Item and computed from the default instance, so components on a particular
		// stack never change the result. Tag or config edits need clearCache().
		return CACHE.computeIfAbsent(stack.getItem(), it -> compute(it.getDefaultInstance()));
	}

	private static Set<Kind> compute(ItemStack stack) {
		EnumSet<Kind> out = EnumSet.noneOf(Kind.class);
		// The stack-size check comes before the force tags, so a stackable item is never a relic
		// even when tagged.
		if (stack.isEmpty() || stack.getMaxStackSize() > 1) return out;
		Item item = stack.getItem();

		// Exclusions are checked before the force tags, so NOT_RELIC and config exclusions
		// override any forced role.
		if (stack.is(NOT_RELIC)) return out;
		ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(item);
		if (RelicConfig.get().excludedItemMods.contains(itemId.getNamespace())) return out;
		if (RelicConfig.get().excludedItems.contains(itemId.toString())) return out;

		// Forced roles — declared first, so they survive the damageable gate.
		if (stack.is(FORCE_MELEE))  out.add(MELEE);
		if (stack.is(FORCE_RANGED)) out.add(RANGED);
		if (stack.is(FORCE_TOOL))   out.add(TOOL);
		if (stack.is(FORCE_ARMOR))  out.add(ARMOR);

		// Non-damageable items only count when forced.
		if (!stack.isDamageableItem() && out.isEmpty()) return out;

		if (item instanceof SwordItem || item instanceof MaceItem) out.add(MELEE);
		if (item instanceof TridentItem) { out.add(MELEE); out.add(RANGED); } // throws AND melees
		if (item instanceof ProjectileWeaponItem) out.add(RANGED);
		if (item instanceof DiggerItem) out.add(TOOL);
		// An axe is also a DiggerItem, so it ends up as both TOOL and MELEE.
		if (item instanceof AxeItem) out.add(MELEE); // axes fight too
		if (item instanceof ShearsItem) out.add(TOOL);
		if (item instanceof ArmorItem) out.add(ARMOR);
		if (item instanceof ShieldItem) out.add(SHIELD);
		if (item instanceof FishingRodItem) out.add(FISHING);

		// Fallback for modded weapons with non-standard bases.
		if (out.isEmpty() && stack.isDamageableItem()) {
			ItemAttributeModifiers mods =
				stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
			for (ItemAttributeModifiers.Entry e : mods.modifiers()) {
				// Attack damage granted to other slots does not make the item a melee relic.
				if (e.attribute().equals(Attributes.ATTACK_DAMAGE)
					&& e.slot().test(EquipmentSlot.MAINHAND)) {
					out.add(MELEE);
					break;
				}
			}
			if (out.isEmpty() && item instanceof Equipable eq && eq.getEquipmentSlot().isArmor()) {
				out.add(ARMOR);
			}
		}
		return out;
	}

	/**
	 * An empty stack is never a relic.
	 */
	public static boolean isRelic(ItemStack stack) {
		return !of(stack).isEmpty();
	}

	/**
	 * This does not consult of(). Anything that matches no branch, relic or not, reports MAINHAND.
	 */
	public static EquipmentSlot slotOf(ItemStack stack) {
		Item item = stack.getItem();
		if (item instanceof ArmorItem a) return a.getEquipmentSlot();
		if (item instanceof ShieldItem) return EquipmentSlot.OFFHAND;
		if (item instanceof Equipable eq) return eq.getEquipmentSlot();
		return EquipmentSlot.MAINHAND;
	}
}
