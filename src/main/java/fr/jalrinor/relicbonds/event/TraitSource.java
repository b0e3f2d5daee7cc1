package fr.jalrinor.relicbonds.event;

import fr.jalrinor.relicbonds.RelicData;
import fr.jalrinor.relicbonds.Relics;
import fr.jalrinor.relicbonds.trait.Trait;
import fr.jalrinor.relicbonds.trait.Traits;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;

/**
 * Abstraktion über die Quelle von Traits:
 *  - {@link #held(LivingEntity, ItemStack, int)}: Relikt in der Hand.
 *  - {@link #fromProjectile(Entity)}: Pfeil mit in-flight-Snapshot.
 *  - {@link #NONE}: keine Quelle, 0 für alle.
 */
public interface TraitSource {
    /**
     * Key in the arrow's getPersistentData(). fromProjectile reads the snapshot back from here.
     */
    String SHOT_TAG = "relic_bonds_shot";

    /** Trait-Level dieser Quelle. */
    int lvl(Trait t);

    /** Stärke-Faktor der Quelle. */
    double power();

    /** Rarity-Bonus der Quelle. */
    double rarityBonus();

    /** Slot der Quelle. */
    int slot();

    /**
     * Values are scaled by power(), but m() values are not. A level of 0 or below returns 0
     * without asking the trait.
     */
    default double v(Trait t, int i) {
        int l = lvl(t);
        return l <= 0 ? 0 : t.v(i, l) * power();
    }

    default double m(Trait t, int i) {
        int l = lvl(t);
        return l <= 0 ? 0 : t.m(i, l);
    }

    default boolean has(Trait t) {
        return lvl(t) > 0;
    }

    /** Keine Quelle: alle Levels 0, power 1, Slot -1. */
    TraitSource NONE = new TraitSource() {
        @Override public int lvl(Trait t) { return 0; }
        @Override public double power() { return 1; }
        @Override public double rarityBonus() { return 0; }
        @Override public int slot() { return -1; }
    };

    /** Quelle aus einem Relikt in einem Slot eines LivingEntity. Levels werden
     *  live aus dem Stack gelesen, power beim Erzeugen. */
    static TraitSource held(LivingEntity holder, ItemStack stack, int slot) {
        // A stack that is not a relic yields NONE.
        if (Relics.get(stack) == null) return NONE;
        // Power is fixed when the source is created, while levels are read live on every lvl call.
        // A held source has no rarity bonus.
        double pw = Relics.power(stack, holder);
        return new TraitSource() {
            @Override public int lvl(Trait t) { return Relics.level(stack, t, holder); }
            @Override public double power() { return pw; }
            @Override public double rarityBonus() { return 0; }
            @Override public int slot() { return slot; }
        };
    }

    /** Speichert Slot, power, Rarity-Bonus und Trait-Levels einer Waffe als
     *  CompoundTag; null, wenn die Waffe kein Relikt ist. */
    static CompoundTag snapshot(LivingEntity shooter, ItemStack weapon, int slot) {
        RelicData data = Relics.get(weapon);
        if (data == null) return null;
        CompoundTag tag = new CompoundTag();
        tag.putInt("slot", slot);
        tag.putDouble("power", Relics.power(weapon, shooter));
        tag.putDouble("bonus", data.rarityEnum().statBonus);
        CompoundTag traits = new CompoundTag();
        for (Trait t : Traits.all()) {
            int l = Relics.level(weapon, t, shooter);
            // Only positive levels are written. Absent keys read back as 0 through
            // CompoundTag.getInt.
            if (l > 0) traits.putInt(t.id, l);
        }
        tag.put("traits", traits);
        return tag;
    }

    /** Aus einem Pfeil-Snapshot rekonstruieren, der unter SHOT_TAG in
     *  getPersistentData() des Pfeils liegt. */
    static TraitSource fromProjectile(Entity projectile) {
        // Only AbstractArrow carries a snapshot. Any other projectile yields NONE.
        if (!(projectile instanceof AbstractArrow)) return NONE;
        CompoundTag pd = projectile.getPersistentData();
        if (!pd.contains(SHOT_TAG)) return NONE;
        CompoundTag tag = pd.getCompound(SHOT_TAG);
        CompoundTag traits = tag.getCompound("traits");
        double pw = tag.getDouble("power");
        double bonus = tag.getDouble("bonus");
        int slot = tag.getInt("slot");
        return new TraitSource() {
            @Override public int lvl(Trait t) { return traits.getInt(t.id); }
            // A missing power key reads as 0. Mapping 0 or below to 1 keeps it from zeroing every
            // v().
            @Override public double power() { return pw <= 0 ? 1 : pw; }
            @Override public double rarityBonus() { return bonus; }
            @Override public int slot() { return slot; }
        };
    }
}
