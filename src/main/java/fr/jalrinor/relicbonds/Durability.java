package fr.jalrinor.relicbonds;

import fr.jalrinor.relicbonds.trait.Trait;
import fr.jalrinor.relicbonds.trait.Traits;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.item.ItemStack;

/**
 * Durability rules for relics.
 *
 *  • Durability damage taken is scaled by the rarity's wear and by certain traits.
 *  • Steady Hand can skip a hit entirely; Indestructible stops the item at 1 durability left.
 */
public final class Durability {
	private Durability() {}

	/**
	 * Godforged adds one level only to a trait the relic already has. A level of 0 stays 0, so
	 * Godforged never grants a missing trait.
	 */
	private static int lvl(RelicData d, Trait t) {
		int l = d.traitLevel(t.id);
		return l > 0 && d.traitLevel(Traits.GODFORGED.id) > 0 ? l + 1 : l;
	}

	public static int adjust(ItemStack stack, int amount) {
		// Zero or negative amounts pass through unchanged and skip every roll below.
		if (amount <= 0) return amount;
		RelicData d = Relics.get(stack);
		if (d == null) return amount;
		ThreadLocalRandom rnd = ThreadLocalRandom.current();

		double mult = d.rarityEnum().wear;
		for (Trait t : new Trait[]{Traits.BLAZE, Traits.FROST, Traits.VENOM}) {
			int l = lvl(d, t);
			if (l > 0) mult += t.m(0, l);
		}
		if (lvl(d, Traits.FRENZY) > 0) mult += Traits.FRENZY.m(0, 1);
		if (lvl(d, Traits.GREED) > 0) mult += Traits.GREED.m(0, 1);
		if (lvl(d, Traits.GLASS_HEART) > 0) mult += Traits.GLASS_HEART.m(0, 1);

		int sh = lvl(d, Traits.STEADY_HAND);
		// The Steady Hand roll comes before any scaling, so a skipped hit ignores all multipliers.
		if (sh > 0 && rnd.nextDouble() < Traits.STEADY_HAND.v(0, sh)) return 0; // skip this hit

		double exact = amount * mult;
		int out = (int) Math.floor(exact);
		// Stochastic rounding keeps the average wear equal to exact. For example, 3 × 1.25 = 3.75
		// costs 3, with a 75% chance of 4.
		if (rnd.nextDouble() < (exact - out)) out++;

		// Indestructible: wear happens, but the item can never finish itself.
		if (lvl(d, Traits.INDESTRUCTIBLE) > 0 && stack.isDamageableItem()) {
			// Damage points still available before the item would break. Clamping to this leaves
			// at least 1 durability, or 0 extra wear if the item is already at that point.
			int left = stack.getMaxDamage() - 1 - stack.getDamageValue();
			out = Math.max(0, Math.min(out, left));
		}
		return out;
	}
}
