package fr.jalrinor.relicbonds;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** Relic rarity — sets trait slots, a stat bonus and a durability-wear multiplier. */
public enum Rarity {
	/**
	 * The constants ascend from worst to best. byIndex and next() follow the ordinal, so
	 * reordering changes stored rarities and upgrades.
	 */
	CURSED  ("cursed",   0, -0.20, 1.50, 0x8A8A8A, "☠"),
	CRACKED ("cracked",  1, -0.10, 1.25, 0xA0794E, "▪"),
	/**
	 * Only CURSED and CRACKED raise wear. For example, 4 damage costs 6 on a cursed relic and 5 on
	 * a cracked one.
	 */
	COMMON  ("common",   2,  0.00, 1.00, 0xFFFFFF, "◆"),
	REFINED ("refined",  3,  0.05, 1.00, 0x55FF55, "◆"),
	RARE    ("rare",     4,  0.10, 1.00, 0x55AAFF, "◆"),
	EPIC    ("epic",     5,  0.15, 1.00, 0xC264FF, "◆"),
	LEGENDARY("legendary",6, 0.20, 1.00, 0xFFAA00, "✦"),
	MYTHIC  ("mythic",   7,  0.25, 1.00, 0xFF4040, "✦");

	public final String id;
	/** Trait slots for this rarity. */
	public final int slots;
	/** Stat bonus of this rarity — negative for Cursed/Cracked. */
	public final double statBonus;
	/** Durability-cost multiplier — Cursed/Cracked relics wear out faster. */
	public final double wear;
	public final int color;
	public final String icon;

	Rarity(String id, int slots, double statBonus, double wear, int color, String icon) {
		this.id = id;
		this.slots = slots;
		this.statBonus = statBonus;
		this.wear = wear;
		this.color = color;
		this.icon = icon;
	}

	/**
	 * Out-of-range indexes clamp to CURSED or MYTHIC.
	 */
	public static Rarity byIndex(int i) {
		Rarity[] r = values();
		return r[Math.max(0, Math.min(r.length - 1, i))];
	}

	/**
	 * Matches the id case-insensitively. An unknown or null name returns null, so callers must
	 * check.
	 */
	public static Rarity byName(String s) {
		for (Rarity r : values()) if (r.id.equalsIgnoreCase(s)) return r;
		return null;
	}

	public Rarity next() {
		// MYTHIC is the ceiling; upgrading it returns MYTHIC.
		return this == MYTHIC ? MYTHIC : values()[ordinal() + 1];
	}

	/** True for Cursed and Cracked. */
	public boolean isNegative() {
		return this == CURSED || this == CRACKED;
	}

	public MutableComponent displayName() {
		return Component.translatable("rarity.relic_bonds." + id).withStyle(s -> s.withColor(color));
	}

	/** Vanilla-style color fallback for renderers without RGB styling. */
	public ChatFormatting fallbackFormatting() {
		// The enum switch expression must cover every Rarity, so a new rarity needs a fallback
		// colour to compile.
		return switch (this) {
			case CURSED -> ChatFormatting.DARK_GRAY;
			case CRACKED -> ChatFormatting.GOLD;
			case COMMON -> ChatFormatting.WHITE;
			case REFINED -> ChatFormatting.GREEN;
			case RARE -> ChatFormatting.AQUA;
			case EPIC -> ChatFormatting.LIGHT_PURPLE;
			case LEGENDARY -> ChatFormatting.GOLD;
			case MYTHIC -> ChatFormatting.RED;
		};
	}
}
