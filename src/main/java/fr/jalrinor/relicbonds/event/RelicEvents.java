/*
 * Server-side game-event handlers that turn relic data stored on items into gameplay effects. The
 * server tick handler runs once a second for each player not blocked by Gate.sealed. For each one
 * it sweeps the inventory to attach data or check level-ups, then applies the timed trait effects,
 * and every fifth second it flushes progress through Relics.flush. The other handlers react as
 * events arrive: crafting attaches data, and visibility, step sounds and experience gains are
 * scaled by traits. The attribute event turns rarity and stat traits into modifiers. LAST_POS is
 * the only state kept here; the tick fills it and logout removes the player's entry.
 */
package fr.jalrinor.relicbonds.event;

import fr.jalrinor.relicbonds.Gate;
import fr.jalrinor.relicbonds.Kind;
import fr.jalrinor.relicbonds.Rarity;
import fr.jalrinor.relicbonds.RelicBonds;
import fr.jalrinor.relicbonds.RelicData;
import fr.jalrinor.relicbonds.Relics;
import fr.jalrinor.relicbonds.command.RelicCommand;
import fr.jalrinor.relicbonds.trait.Trait;
import fr.jalrinor.relicbonds.trait.Traits;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.VanillaGameEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * runtime behavior of relic traits. traits that are pure stats are applied
 * as attribute modifiers in {@link #onAttributes}.
 */
@EventBusSubscriber(modid = "relic_bonds", bus = EventBusSubscriber.Bus.GAME)
public final class RelicEvents {

    /**
     * The private constructor keeps the class to its static handlers.
     */
    private RelicEvents() {
    }

    // --------------------------------------------------------------- lifecycle

    @SubscribeEvent
    public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
        Player p = event.getEntity();
        // Data is attached only on the logical server, and never for players that Gate.sealed
        // reports.
        if (p.level().isClientSide() || Gate.sealed(p)) return;
        // The crafted stack gets data tagged with the CRAFT source, using the player's luck-based
        // reroll count, random source and the current day.
        Relics.assign(event.getCrafting(), Relics.Source.CRAFT,
                Relics.luckRerolls(p), p.getRandom(), Relics.day(p.level()));
    }

    /**
     * heartbeat, once a second for every player; progress is flushed every
     * five seconds.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // The tick count rises by one each server tick, so the modulus below admits one pass per
        // 20 ticks. For example, tick 200 runs and flushes, while tick 220 runs without flushing.
        int t = server.getTickCount();
        if (t % 20 != 0) return;
        boolean flush = t % 100 == 0;

        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            if (Gate.sealed(p)) continue;
            // sweep runs before perSecond, so a relic that receives data in this pass can already
            // count toward the effects applied just after.
            sweep(p);
            perSecond(p, t);
            if (flush) Relics.flush(p);
        }
    }

    /**
     * assigns relic data to relics in the inventory that have none yet and
     * checks the others for level-ups.
     */
    private static void sweep(ServerPlayer p) {
        Inventory inv = p.getInventory();
        int day = Relics.day(p.level());
        for (int i = 0, n = inv.getContainerSize(); i < n; i++) {
            ItemStack s = inv.getItem(i);
            if (s.isEmpty() || !Kind.isRelic(s)) continue;
            // A stack without data gets it with the OTHER source; a stack that already has data is
            // checked for a level-up instead. Each stack therefore gets exactly one of the two in
            // a pass.
            if (Relics.get(s) == null) Relics.assign(s, Relics.Source.OTHER,
                    Relics.luckRerolls(p), p.getRandom(), day);
            else Relics.checkLevelUp(p, i, s);
        }
    }

    // ------------------------------------------------------------- per second

    private static void perSecond(ServerPlayer p, int tick) {
        if (!p.isAlive()) return;
        ServerLevel level = p.serverLevel();
        // Whole seconds since the server started; the modulus checks below use it, so interval
        // effects fire on the same seconds for every player.
        int sec = tick / 20;
        Inventory inv = p.getInventory();

        for (int i = 0, n = inv.getContainerSize(); i < n; i++) {
            ItemStack s = inv.getItem(i);
            // The level is read for every stack, relic or not; a result of 0 means the trait does
            // not apply.
            int lvl = Relics.level(s, Traits.SELF_REPAIR, p);
            if (lvl > 0 && s.isDamaged()) {
                // The repair interval in seconds is the trait's first value, floored at 2 before
                // truncation. For example, 3.7 becomes 3, and 1.5 becomes 2.
                int every = (int) Math.max(2, Traits.SELF_REPAIR.v(0, lvl));
                // Lowering the damage value restores one point of durability, at most once per
                // interval.
                if (sec % every == 0) s.setDamageValue(s.getDamageValue() - 1);
            }
        }

        int regen = Relics.armorLevel(p, Traits.REGENERATION);
        if (regen > 0 && p.getHealth() < p.getMaxHealth()) {
            // Same interval rule as self-repair, taken from the worn armor's level; each pulse
            // heals 1 health, which is half a heart.
            int every = (int) Math.max(2, Traits.REGENERATION.v(0, regen));
            if (sec % every == 0) p.heal(1F);
        }

        // Bastion needs to know whether you are standing still, so it remembers last second.
        Vec3 pos = p.position();
        // put stores this second's position and returns the previous one in one step. It returns
        // null on the first pulse after login or after the entry was removed, so Bastion cannot
        // trigger then.
        Vec3 last = LAST_POS.put(p.getUUID(), pos);
        int bastion = Relics.armorLevel(p, Traits.BASTION);
        // A squared distance under 0.01 means moving less than 0.1 blocks since last second.
        if (bastion > 0 && last != null && last.distanceToSqr(pos) < 0.01
                && p.onGround()) {
            // The 30-tick effect outlasts the 20-tick pulse, so resistance stays unbroken while
            // the player stands still. From Bastion level 4 the amplifier is 1, which is
            // Resistance II.
            p.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 30,
                    bastion >= 4 ? 1 : 0, true, false, true));
        }

        // The trait value times 20, rounded, is added as air ticks and capped at the maximum. For
        // example, 0.5 restores 10 air ticks per second.
        double abyssal = Relics.armor(p, Traits.ABYSSAL, 0);
        if (abyssal > 0 && p.isUnderWater()) {
            p.setAirSupply(Math.min(p.getMaxAirSupply(),
                    p.getAirSupply() + (int) Math.round(abyssal * 20)));
            // Time underwater also gives the helmet-slot relic 0.5 experience per second under the
            // water source.
            Relics.addXp(p, EquipmentSlot.HEAD, 0.5, "water");
        }

        // Holding a Blind Fury relic keeps darkness on the player.
        if (Relics.heldLevel(p, Traits.BLIND_FURY) > 0)
            p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 50, 0, true, false, false));

        // Counts the cursed main-hand item plus each cursed armor piece. Exhaustion per second is
        // m times 20 times that count; for example, an m of 0.005 with two pieces gives 0.2.
        int hungry = 0;
        if (Traits.CURSE_HUNGRY.id.equals(Relics.curse(p.getMainHandItem()))) hungry++;
        for (EquipmentSlot slot : Relics.ARMOR_SLOTS)
            if (Traits.CURSE_HUNGRY.id.equals(Relics.curse(p.getItemBySlot(slot)))) hungry++;
        if (hungry > 0)
            p.causeFoodExhaustion((float) (Traits.CURSE_HUNGRY.m(0, 1) * 20 * hungry));

        // Each relic armor piece gains 0.2 experience per second of sprinting, and 0.1 per second
        // of sneaking below.
        if (p.isSprinting())
            for (EquipmentSlot slot : Relics.ARMOR_SLOTS)
                if (Kind.isRelic(p.getItemBySlot(slot)))
                    Relics.addXp(p, slot, 0.2, "sprint");

        if (p.isShiftKeyDown())
            for (EquipmentSlot slot : Relics.ARMOR_SLOTS)
                if (Kind.isRelic(p.getItemBySlot(slot)))
                    Relics.addXp(p, slot, 0.1, "sneak");

        // Prospector: marks nearby ores with particles, at most 16 per pulse.
        int pr = Relics.heldLevel(p, Traits.PROSPECTOR);
        // On even seconds, the radius is the trait value truncated, and the scan covers a cube of
        // side 2r+1. For example, r = 4 checks 729 positions.
        if (pr > 0 && sec % 2 == 0) {
            int r = (int) Traits.PROSPECTOR.v(0, pr);
            BlockPos c = p.blockPosition();
            int shown = 0;
            for (BlockPos b : BlockPos.betweenClosed(
                    c.offset(-r, -r, -r), c.offset(r, r, r))) {
                if (!level.getBlockState(b).is(Tags.Blocks.ORES)) continue;
                // Particles are sent only to this player, with the long-distance flag set: four
                // wax-on specks spread 0.3 around each ore block's centre.
                level.sendParticles(p, ParticleTypes.WAX_ON, true,
                        b.getX() + 0.5, b.getY() + 0.5, b.getZ() + 0.5, 4, 0.3, 0.3, 0.3, 0);
                // Scanning stops after 16 ore blocks so the pulse stays bounded.
                if (++shown >= 16) break;
            }
        }
    }

    // Where this player was last second, for standing-still detection.
    private static final Map<UUID, Vec3> LAST_POS = new HashMap<>();

    /**
     * Runs for every logout, so the map and the Relics in-memory state do not keep departed
     * players.
     */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Persist what we learned this session before dropping it from memory.
        if (event.getEntity() instanceof ServerPlayer sp) Relics.flush(sp);
        // The player's entry is removed, so after rejoining they must stand still for a full
        // second again before Bastion applies.
        Relics.forget(event.getEntity().getUUID());
        LAST_POS.remove(event.getEntity().getUUID());
    }

    // --------------------------------------------------------------- context

    @SubscribeEvent
    public static void onVisibility(LivingEvent.LivingVisibilityEvent event) {
        // Only players are affected; visibility of other living entities is left unchanged.
        if (!(event.getEntity() instanceof Player p)) return;

        double shadow = Relics.armor(p, Traits.SHADOW, 0);
        // The Shadow value lowers the visibility multiplier but is capped at 0.6, so the factor
        // never falls below 0.4. For example, 0.25 gives 0.75.
        if (shadow > 0) event.modifyVisibility(1.0 - Math.min(0.6, shadow));

        // The noisy curse makes the player easier to see, once per cursed piece held or worn.
        int noisy = 0;
        if (Traits.CURSE_NOISY.id.equals(Relics.curse(p.getMainHandItem()))) noisy++;
        for (EquipmentSlot slot : Relics.ARMOR_SLOTS)
            if (Traits.CURSE_NOISY.id.equals(Relics.curse(p.getItemBySlot(slot)))) noisy++;
        // The multiplier is 1 plus m per cursed piece; for example, an m of 0.25 with two pieces
        // gives 1.5.
        if (noisy > 0) event.modifyVisibility(1.0 + Traits.CURSE_NOISY.m(0, 1) * noisy);
    }

    @SubscribeEvent
    public static void onGameEvent(VanillaGameEvent event) {
        // Only server-side events caused by a player are considered.
        if (!(event.getCause() instanceof Player p) || p.level().isClientSide()) return;
        Holder<GameEvent> ev = event.getVanillaEvent();
        // Only step, landing and swim events can be silenced; any other game event passes
        // untouched.
        if (!ev.is(GameEvent.STEP.key()) && !ev.is(GameEvent.HIT_GROUND.key())
                && !ev.is(GameEvent.SWIM.key())) return;

        // The chance is capped at 1. Cancelling stops the vanilla game event from being dispatched
        // to its listeners.
        double chance = Math.min(1.0, Relics.armor(p, Traits.SILENT_STEP, 0));
        if (chance > 0 && p.getRandom().nextDouble() < chance) event.setCanceled(true);
    }

    // Wisdom boosts gained experience by the best level held or worn.
    @SubscribeEvent
    public static void onXp(PlayerXpEvent.XpChange event) {
        // Only gains are boosted; zero or negative changes pass through as they are.
        if (event.getAmount() <= 0) return;
        Player p = event.getEntity();
        // The held relic's value is the starting point, and armor pieces replace it only when
        // higher, so values are not summed. For example, a best of 0.3 turns 7 experience into
        // 9.1, rounded to 9.
        double best = Relics.held(p, Traits.WISDOM, 0);
        for (EquipmentSlot slot : Relics.ARMOR_SLOTS) {
            ItemStack s = p.getItemBySlot(slot);
            int l = Relics.level(s, Traits.WISDOM, p);
            if (l > 0) best = Math.max(best, Traits.WISDOM.v(0, l));
        }
        if (best > 0) event.setAmount((int) Math.round(event.getAmount() * (1 + best)));
    }

    // --------------------------------------------------------------- attributes

    /**
     * everything that a relic does to the wearer as a stat: the rarity bonus and
     * the stat traits, added as attribute modifiers.
     */
    @SubscribeEvent
    public static void onAttributes(ItemAttributeModifierEvent event) {
        ItemStack stack = event.getItemStack();
        RelicData d = Relics.get(stack);
        // Stacks without relic data keep only their default modifiers.
        if (d == null) return;

        Set<Kind> kinds = Kind.of(stack);
        if (kinds.isEmpty()) return;
        // Modifiers apply to the relic's own slot. The slot name becomes part of each modifier id,
        // so the same stat yields distinct ids per slot.
        EquipmentSlot slot = Kind.slotOf(stack);
        EquipmentSlotGroup group = EquipmentSlotGroup.bySlot(slot);
        String sg = slot.getName();
        Rarity r = d.rarityEnum();
        ItemAttributeModifiers base = event.getDefaultModifiers();

        if (kinds.contains(Kind.MELEE)) {
            // Percent bonuses scale the item's attack damage plus the player's base 1.
            double dmg = 1 + sum(base, Attributes.ATTACK_DAMAGE, EquipmentSlot.MAINHAND);
            // The rarity bonus plus the damage traits. Swift Blade subtracts its penalty value,
            // while the others add their first value.
            double pct = r.statBonus
                    + (lvlV(d, Traits.HEAVY_BLADE, 0) - lvlM(d, Traits.SWIFT_BLADE, 0)
                    + lvlV(d, Traits.BLOOD_BLADE, 0) + lvlV(d, Traits.BLIND_FURY, 0));
            if (pct != 0) add(event, Attributes.ATTACK_DAMAGE, "damage", sg, dmg * pct,
                    AttributeModifier.Operation.ADD_VALUE, group);

            // Multiplies base attack speed: Swift Blade raises it and Heavy Blade's penalty lowers
            // it.
            double speed = lvlV(d, Traits.SWIFT_BLADE, 0) - lvlM(d, Traits.HEAVY_BLADE, 0);
            if (Traits.CURSE_SLUGGISH.id.equals(d.curse())) speed -= Traits.CURSE_SLUGGISH.m(0, 1);
            if (speed != 0) add(event, Attributes.ATTACK_SPEED, "speed", sg, speed,
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE, group);

            // Heavy Blade adds a fixed 0.5 knockback whatever its level.
            if (lvl(d, Traits.HEAVY_BLADE) > 0)
                add(event, Attributes.ATTACK_KNOCKBACK, "knockback", sg, 0.5,
                        AttributeModifier.Operation.ADD_VALUE, group);

            if (lvl(d, Traits.BLIND_FURY) > 0)
                add(event, Attributes.MOVEMENT_SPEED, "fury", sg, lvlV(d, Traits.BLIND_FURY, 1),
                        AttributeModifier.Operation.ADD_MULTIPLIED_BASE, group);

            if (lvl(d, Traits.SHARED_CURSE) > 0)
                add(event, Attributes.MAX_HEALTH, "curse_hp", sg, -Traits.SHARED_CURSE.m(0, 1),
                        AttributeModifier.Operation.ADD_VALUE, group);
        }

        if (kinds.contains(Kind.ARMOR)) {
            // Only the default flat armor and toughness that apply to this slot are summed.
            double armor = sum(base, Attributes.ARMOR, slot);
            double tough = sum(base, Attributes.ARMOR_TOUGHNESS, slot);

            // Thorns, Shadow and Wind each cost a flat amount of armor.
            double armorFlat = -(lvlM(d, Traits.THORNS, 0)
                    + lvlM(d, Traits.SHADOW, 0) + lvlM(d, Traits.WIND, 0));
            // Rarity scales the item's armor, and then the flat trait costs are subtracted. For
            // example, 6 armor with a 0.2 bonus and a Thorns cost of 1 gives +0.2.
            double armorTotal = armor * r.statBonus + armorFlat;
            if (armorTotal != 0) add(event, Attributes.ARMOR, "armor", sg, armorTotal,
                    AttributeModifier.Operation.ADD_VALUE, group);
            // Toughness is scaled only on items that have some to begin with.
            if (tough > 0 && r.statBonus != 0)
                add(event, Attributes.ARMOR_TOUGHNESS, "toughness", sg, tough * r.statBonus,
                        AttributeModifier.Operation.ADD_VALUE, group);

            double hp = lvlV(d, Traits.COLOSSUS, 0) + lvlV(d, Traits.GLASS_HEART, 0);
            if (hp != 0) add(event, Attributes.MAX_HEALTH, "health", sg, hp,
                    AttributeModifier.Operation.ADD_VALUE, group);

            // Wind adds to the movement multiplier, and each heavy trait subtracts its penalty.
            double move = lvlV(d, Traits.WIND, 0) - lvlM(d, Traits.COLOSSUS, 0)
                    - lvlM(d, Traits.BASTION, 0) - lvlM(d, Traits.ROOTS, 0);
            if (move != 0) add(event, Attributes.MOVEMENT_SPEED, "move", sg, move,
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE, group);

            double kb = lvlV(d, Traits.ROOTS, 0) - lvlM(d, Traits.FEATHER, 0);
            if (kb != 0) add(event, Attributes.KNOCKBACK_RESISTANCE, "kb", sg, kb,
                    AttributeModifier.Operation.ADD_VALUE, group);

            // The sluggish curse on armor costs a fixed 5% of base movement speed.
            if (Traits.CURSE_SLUGGISH.id.equals(d.curse()))
                add(event, Attributes.MOVEMENT_SPEED, "curse_move", sg, -0.05,
                        AttributeModifier.Operation.ADD_MULTIPLIED_BASE, group);
        }

        // Luck applies to any relic that has at least one kind, whether melee or armor.
        double luck = lvlV(d, Traits.LUCKY, 0);
        if (luck != 0) add(event, Attributes.LUCK, "luck", sg, luck,
                AttributeModifier.Operation.ADD_VALUE, group);
    }

    // ------------------------------------------------------------------ helpers

    // Godforged raises every other trait the relic has by one level.
    private static int lvl(RelicData d, Trait t) {
        // Godforged adds one level only to traits the relic already has, and never to itself. For
        // example, level 2 becomes 3.
        int l = d.traitLevel(t.id);
        return l > 0 && t != Traits.GODFORGED && d.traitLevel(Traits.GODFORGED.id) > 0 ? l + 1 : l;
    }

    private static double lvlV(RelicData d, Trait t, int i) {
        int l = lvl(d, t);
        // An absent trait contributes 0 without calling v, so level 0 never reaches the trait's
        // formula.
        return l <= 0 ? 0 : t.v(i, l);
    }

    private static double lvlM(RelicData d, Trait t, int i) {
        int l = lvl(d, t);
        return l <= 0 ? 0 : t.m(i, l);
    }

    /** Sums the flat default modifiers of an attribute that apply to the slot. */
    private static double sum(ItemAttributeModifiers mods, Holder<Attribute> attr, EquipmentSlot slot) {
        // Only ADD_VALUE entries whose slot group covers the given slot are counted, so the
        // percentage bonuses scale flat stats only.
        double s = 0;
        for (ItemAttributeModifiers.Entry e : mods.modifiers())
            if (e.attribute().equals(attr) && e.slot().test(slot)
                    && e.modifier().operation() == AttributeModifier.Operation.ADD_VALUE)
                s += e.modifier().amount();
        return s;
    }

    private static void add(ItemAttributeModifierEvent event, Holder<Attribute> attr, String name,
                            String slot, double amount, AttributeModifier.Operation op,
                            EquipmentSlotGroup group) {
        // The id is built from the name and slot, for example relic_damage_mainhand, so every call
        // here for one item uses a different id.
        ResourceLocation id = RelicBonds.id("relic_" + name + "_" + slot);
        event.addModifier(attr, new AttributeModifier(id, amount, op), group);
    }

    // -------------------------------------------------------------------- tags

    /** Tag contents can change on reload, so the cached kinds are dropped. */
    @SubscribeEvent
    public static void onTags(TagsUpdatedEvent event) {
        Kind.clearCache();
    }

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        // Registers the relic commands with the dispatcher each time the event is fired.
        RelicCommand.register(event.getDispatcher());
    }
}
