// Part of the stand-in for the game (Minecraft 1.21.1): living entities (health, attributes, effects, damage, death).
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.entity.living.*;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private final List<ItemAttributeModifiers.Entry> applied = new ArrayList<>();
    private float health, lastHurt;
    public int hurtTime;
    public int droppedExperience;
    private boolean dead;
    private Player lastHurtByPlayer;
    /** The hand whose item is raised (in use), or null; a raised shield blocks. */
    public InteractionHand usedHand;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        if (type.health > 0) getAttribute(Attributes.MAX_HEALTH).setBaseValue(type.health);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(type.damage);
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attr) { return attributes.computeIfAbsent(attr.value(), k -> new AttributeInstance(attr)); }
    public double getAttributeValue(Holder<Attribute> attr) { return getAttribute(attr).getValue(); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getHealth() { return Math.min(health, getMaxHealth()); }
    public void setHealth(float h) { health = Math.max(0, Math.min(getMaxHealth(), h)); }
    public int getArmorValue() { return (int) Math.floor(getAttributeValue(Attributes.ARMOR)); }
    public boolean isDeadOrDying() { return getHealth() <= 0; }
    @Override public boolean isAlive() { return !isRemoved() && getHealth() > 0; }

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);
    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    public ItemStack getUseItem() { return usedHand == null ? ItemStack.EMPTY : usedHand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem(); }
    public InteractionHand getUsedItemHand() { return usedHand == null ? InteractionHand.MAIN_HAND : usedHand; }
    public boolean isBlocking() { return getUseItem().getItem() instanceof ShieldItem; }

    /** Re-applies the modifiers of what is worn or held: each stack's defaults as ItemAttributeModifierEvent leaves them. */
    public void refreshEquipment() {
        for (ItemAttributeModifiers.Entry e : applied) getAttribute(e.attribute()).removeModifier(e.modifier().id());
        applied.clear();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack s = getItemBySlot(slot);
            if (s.isEmpty()) continue;
            for (ItemAttributeModifiers.Entry e : NeoForge.EVENT_BUS.post(new ItemAttributeModifierEvent(s,
                    s.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY))).getModifiers().modifiers()) {
                AttributeInstance inst = getAttribute(e.attribute());
                if (!e.slot().test(slot) || inst.hasModifier(e.modifier().id())) continue;
                inst.addTransientModifier(e.modifier());
                applied.add(e);
            }
        }
    }

    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }
    public boolean hasEffect(Holder<MobEffect> e) { return effects.containsKey(e); }
    public MobEffectInstance getEffect(Holder<MobEffect> e) { return effects.get(e); }
    public boolean addEffect(MobEffectInstance inst) { return addEffect(inst, null); }

    /**
     * Posts no MobEffectEvent and lets undead take poison or regeneration, which the game's
     * canBeAffected refuses.
     */
    public boolean addEffect(MobEffectInstance inst, Entity source) {
        MobEffectInstance old = effects.get(inst.getEffect());
        if (old != null) return old.update(inst);
        effects.put(inst.getEffect(), new MobEffectInstance(inst));
        return true;
    }

    public boolean removeEffect(Holder<MobEffect> e) { return effects.remove(e) != null; }
    public boolean removeAllEffects() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    /**
     * Always false here; the game also refuses damage to invulnerable entities and fire damage to
     * fire-immune types.
     */
    public boolean isInvulnerableTo(DamageSource src) { return false; }

    /** LivingIncomingDamageEvent; hurt cooldown; armour and Resistance; health; LivingDamageEvent.Post; death at 0. */
    public boolean hurt(DamageSource src, float amount) {
        if (level().isClientSide() || isRemoved() || isDeadOrDying() || isInvulnerableTo(src)) return false;
        if (src.is(DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) return false;
        LivingIncomingDamageEvent in = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, src, amount));
        if (in.isCanceled()) return false;
        amount = in.getAmount();
        float dealt = amount;
        if (invulnerableTime > 10 && !src.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            invulnerableTime = 20;
            hurtTime = 10;
        }
        lastHurt = amount;
        if (!src.type().bypassesArmor()) {
            float armor = (float) getAttributeValue(Attributes.ARMOR), tough = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
            dealt *= 1.0F - Math.min(20.0F, Math.max(armor - dealt / (2.0F + tough / 4.0F), armor * 0.2F)) / 25.0F;
        }
        // No protection enchantments or absorption hearts are applied here; the game applies both
        // after Resistance.
        MobEffectInstance res = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (res != null && !src.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) dealt *= 1.0F - Math.min(1, (res.getAmplifier() + 1) * 0.2F);
        dealt = Math.max(0, dealt);
        setHealth(getHealth() - dealt);
        if (src.getEntity() instanceof Player p) lastHurtByPlayer = p;
        // No knockback or armour wear follows the damage here, as it would in the game's hurt.
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, src, dealt));
        if (isDeadOrDying()) die(src);
        return true;
    }

    /** LivingDeathEvent (a cancel keeps it alive); then drops through LivingDropsEvent and experience. */
    public void die(DamageSource src) {
        if (dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, src)).isCanceled()) return;
        dead = true;
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack s : deathDrops()) if (!s.isEmpty()) drops.add(new ItemEntity(level(), getX(), getY(), getZ(), s));
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, src, drops)).isCanceled())
            for (ItemEntity ie : drops) level().addFreshEntity(ie);
        if (lastHurtByPlayer != null && getExperienceReward() > 0) {
            LivingExperienceDropEvent xe = NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(this, lastHurtByPlayer, getExperienceReward()));
            // Counts the experience in a field instead of spawning experience orbs as the game
            // does.
            if (!xe.isCanceled()) droppedExperience += xe.getDroppedExperience();
        }
        // The game keeps a dead mob for a twenty-tick death animation; the default onDeath here
        // discards it at once.
        onDeath();
    }

    protected List<ItemStack> deathDrops() { return new ArrayList<>(); }
    protected int getExperienceReward() { return 0; }
    /** After a death that stands: gone (players stay until respawned). */
    protected void onDeath() { discard(); }

    public void heal(float amount) {
        LivingHealEvent e = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (!e.isCanceled() && e.getAmount() > 0 && getHealth() > 0) setHealth(getHealth() + e.getAmount());
    }

    @Override
    public void tick() {
        super.tick();
        // Re-applies every tick, so ItemAttributeModifierEvent fires each tick for every worn or
        // held item; the game only swaps modifiers for slots whose item changed.
        refreshEquipment();
        if (invulnerableTime > 0) invulnerableTime--;
        if (hurtTime > 0) hurtTime--;
        if (isOnFire() && getRemainingFireTicks() % 20 == 0) hurt(damageSources().onFire(), 1.0F);
        effects.values().removeIf(e -> !e.tick());
    }
}
