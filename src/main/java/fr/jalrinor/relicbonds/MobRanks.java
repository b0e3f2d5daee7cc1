package fr.jalrinor.relicbonds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.npc.Npc;
import net.neoforged.neoforge.common.Tags;

/**
 * Mob *ranks*: every eligible mob gets a tier that modifies its power and its XP
 * payout. Odds climb with distance from the world spawn, the in-game day and a
 * Hard difficulty. Passive mobs (non-enemies) never get rerolls.
 *
 * The rank is a persistent tag plus permanent, ADD_MULTIPLIED_TOTAL attribute
 * modifiers, so it survives chunk unload/reload and never compounds.
 */
public final class MobRanks {
	private MobRanks() {}

	public enum Rank {
		/**
		 * The order is the rank scale. Stored tags and rank_weights positions map to ordinals, and
		 * rerolls keep the highest index, so a later constant always wins. Reordering changes the
		 * ranks of mobs already tagged.
		 */
		WEAKENED ("weakened",  0.7, 0.8, 0.00, 0.5,  0x9E9E9E),
		NORMAL   ("normal",    1.0, 1.0, 0.00, 1.0,  0xFFFFFF),
		HARDENED ("hardened",  1.4, 1.2, 0.03, 1.5,  0x55FF55),
		SUPERIOR ("superior",  1.8, 1.4, 0.06, 2.5,  0x55AAFF),
		ELITE    ("elite",     2.5, 1.7, 0.10, 4.0,  0xC264FF),
		LEGENDARY("legendary", 4.0, 2.2, 0.15, 8.0,  0xFFAA00);

		public final String id;
		/** Health/damage multipliers vs. the base stats; speed is an added fraction. */
		public final double health, damage, speed;
		/** XP multiplier. */
		public final double xp;
		public final int color;

		Rank(String id, double health, double damage, double speed, double xp, int color) {
			this.id = id;
			this.health = health;
			this.damage = damage;
			this.speed = speed;
			this.xp = xp;
			this.color = color;
		}

		/**
		 * Clamps stored values: negatives read as WEAKENED, and anything past the end reads as
		 * LEGENDARY.
		 */
		public static Rank byIndex(int i) {
			Rank[] r = values();
			return r[Math.max(0, Math.min(r.length - 1, i))];
		}

		public MutableComponent displayName() {
			return Component.translatable("rank.relic_bonds." + id).withStyle(s -> s.withColor(color));
		}
	}

	public static final String TAG = "relic_bonds_rank";
	public static final TagKey<EntityType<?>> NO_RANK =
		TagKey.create(Registries.ENTITY_TYPE, RelicBonds.id("no_rank"));

	private static final ResourceLocation HEALTH_ID = RelicBonds.id("rank_health");
	private static final ResourceLocation DAMAGE_ID = RelicBonds.id("rank_damage");
	private static final ResourceLocation SPEED_ID  = RelicBonds.id("rank_speed");

	/** Mobs that are eligible to carry a rank at all. */
	public static boolean eligible(LivingEntity e) {
		if (!RelicConfig.get().mob_ranks || !(e instanceof Mob)) return false;
		if (e instanceof Npc || e instanceof EnderDragon || e instanceof WitherBoss) return false;
		// Bosses and tagged types never get a rank.
		if (e.getType().is(NO_RANK) || e.getType().is(Tags.EntityTypes.BOSSES)) return false;
		// Opt-outs: whole mods ("mod_id") or single mobs ("mod_id:mob").
		ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
		RelicConfig c = RelicConfig.get();
		return !c.excludedMobMods.contains(key.getNamespace())
			&& !c.excludedMobs.contains(key.toString());
	}

	/** Anything that isn't an enemy counts as passive. */
	public static boolean passive(LivingEntity e) {
		return !(e instanceof Enemy);
	}

	/**
	 * An untagged mob reads as NORMAL, the same as one that rolled NORMAL.
	 */
	public static Rank of(LivingEntity e) {
		return e.getPersistentData().contains(TAG)
			? Rank.byIndex(e.getPersistentData().getInt(TAG))
			: Rank.NORMAL;
	}

	/** Roll a rank for a mob that doesn't have one yet. */
	public static void roll(Mob mob, ServerLevel level) {
		// The presence of the tag means the mob has already been rolled, so each mob rolls once,
		// whatever the result.
		if (mob.getPersistentData().contains(TAG) || !eligible(mob)) return;
		RelicConfig cfg = RelicConfig.get();

		BlockPos spawn = level.getSharedSpawnPos();
		double dist = Math.sqrt(mob.blockPosition().distSqr(spawn));

		int rerolls = 0;
		// For example, 1000 blocks with a step of 500 gives 2 rerolls. Day 30 with a step of 10
		// adds 3, and Hard adds 1, for 6 before the cap.
		if (cfg.rank_distance_step > 0) rerolls += (int) (dist / cfg.rank_distance_step);
		if (cfg.rank_day_step > 0) rerolls += Relics.day(level) / cfg.rank_day_step;
		rerolls += level.getDifficulty() == Difficulty.HARD ? 1 : 0;
		rerolls = Math.min(rerolls, cfg.rank_max_rerolls);
		// Passive mobs always get exactly one roll, regardless of distance, day or difficulty.
		if (passive(mob)) rerolls = 0; // bunnies get a single roll

		int best = -1;
		for (int i = 0; i <= rerolls; i++) best = Math.max(best, pick(cfg.rank_weights, mob));
		// The tag is written even for NORMAL, so the mob is never rolled again.
		mob.getPersistentData().putInt(TAG, best);
		Rank rank = Rank.byIndex(best);
		if (rank == Rank.NORMAL) return;

		// Modifiers are deltas for ADD_MULTIPLIED_TOTAL. For example, health 1.4 gives +0.4, which
		// is max health ×1.4. Speed 0.03 gives ×1.03.
		apply(mob, Attributes.MAX_HEALTH,      HEALTH_ID, rank.health - 1.0);
		apply(mob, Attributes.ATTACK_DAMAGE,    DAMAGE_ID, rank.damage - 1.0);
		apply(mob, Attributes.MOVEMENT_SPEED,   SPEED_ID,  rank.speed);
		// Refills health so the mob starts at its raised maximum.
		mob.setHealth(mob.getMaxHealth());
	}

	private static int pick(double[] w, Mob mob) {
		double total = 0;
		for (double x : w) total += Math.max(0, x);
		// Negative weights count as 0. With empty or all-zero weights, r stays 0, no index is
		// returned, and NORMAL is returned.
		double r = mob.getRandom().nextDouble() * total;
		for (int i = 0; i < w.length; i++) {
			r -= Math.max(0, w[i]);
			if (r < 0) return i;
		}
		return Rank.NORMAL.ordinal();
	}

	private static void apply(Mob mob, Holder<Attribute> attr, ResourceLocation id, double amount) {
		// Zero deltas, such as the speed of NORMAL and WEAKENED, add no modifier.
		if (amount == 0) return;
		AttributeInstance inst = mob.getAttribute(attr);
		if (inst == null || inst.hasModifier(id)) return; // never compound
		inst.addPermanentModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
	}

	/** Chat badge: "✦ Elite" — colored, glyph-prefixed, bold from Elite up. */
	public static MutableComponent badge(Rank rank) {
		// The enum switch expression must cover every Rank, so adding a rank fails to compile
		// until it gets a glyph.
		String glyph = switch (rank) {
			case NORMAL -> "";
			case HARDENED -> "▲ ";
			case SUPERIOR -> "◆ ";
			case ELITE -> "✦ ";
			case LEGENDARY -> "✦✦ ";
			case WEAKENED -> "▼ ";
		};
		return Component.literal(glyph).append(rank.displayName())
			.withStyle(s -> s.withColor(rank.color).withBold(rank.ordinal() >= Rank.ELITE.ordinal()));
	}
}
