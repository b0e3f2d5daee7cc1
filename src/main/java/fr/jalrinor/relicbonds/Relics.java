package fr.jalrinor.relicbonds;

import fr.jalrinor.relicbonds.net.LevelUpPayload;
import fr.jalrinor.relicbonds.trait.Category;
import fr.jalrinor.relicbonds.trait.Trait;
import fr.jalrinor.relicbonds.trait.Traits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Toda a lógica de relíquias no servidor: leitura de traits efetivos (com
 * herança de Divina), consultas por herói, rolagem dos 3 sorteios ponderados,
 * concessão de XP via buffer em memória e o ritual de level-up.
 */
public final class Relics {

    private Relics() {}

    public static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    // ------------------------------------------------------------------ acesso

    public static RelicData get(ItemStack stack) {
        return stack.isEmpty() ? null : stack.get(RelicBonds.RELIC.get());
    }

    public static void set(ItemStack stack, RelicData data) {
        stack.set(RelicBonds.RELIC.get(), data);
    }

    // ----------------------------------------------------- vínculo (Sagrada)

    /** true se os traits dessa relíquia valem para o portador (vínculo
     *  da Sagrada: com vínculo, traits só valem para o dono). */
    public static boolean activeFor(RelicData d, LivingEntity holder) {
        // A relic with no owner, or a check with no holder, always counts as active.
        if (d.owner().isEmpty() || holder == null) return true;
        // An owner set on a relic without Sagrada doesn't restrict anyone.
        if (d.traitLevel(Traits.FAITHFUL.id) <= 0) return true; // desvinculada
        return d.owner().equals(holder.getUUID().toString());
    }

    /** Nível efetivo de um trait nesta relíquia, para esse portador. */
    public static int level(ItemStack stack, Trait t, LivingEntity holder) {
        RelicData d = get(stack);
        if (d == null) return 0;
        int lvl = d.traitLevel(t.id);
        if (lvl <= 0 || !activeFor(d, holder)) return 0;
        // Divina escala +1 nível em todos os demais traits
        if (t != Traits.GODFORGED && d.traitLevel(Traits.GODFORGED.id) > 0) lvl += 1;
        return lvl;
    }

    /** Multiplicador da Sagrada: só quando o portador é o dono vinculado
     *  => 1 + valor do trait. */
    public static double power(ItemStack stack, LivingEntity holder) {
        RelicData d = get(stack);
        if (d == null) return 1.0;
        int f = d.traitLevel(Traits.FAITHFUL.id);
        if (f <= 0 || holder == null) return 1.0;
        if (!d.owner().equals(holder.getUUID().toString())) return 1.0;
        // For example, a Sagrada value of 0.25 gives a ×1.25 multiplier.
        return 1.0 + Traits.FAITHFUL.v(0, f);
    }

    // ------------------------------------------------- consultas do "held" (MH)

    /** Valor do trait na mão principal, já com herança e Sagrada aplicadas. */
    public static double held(LivingEntity e, Trait t, int valueIndex) {
        ItemStack s = e.getMainHandItem();
        int lvl = level(s, t, e);
        if (lvl <= 0) return 0;
        return t.v(valueIndex, lvl) * power(s, e);
    }

    public static int heldLevel(LivingEntity e, Trait t) {
        return level(e.getMainHandItem(), t, e);
    }

    // --------------------------------------------------------- agregador Proteção

    /** Nível efetivo de um trait somado nas peças de armadura + escudo na
     *  offhand (Sagrada/Divina herdam dali também), clampado pelo teto global. */
    public static int armorLevel(LivingEntity e, Trait t) {
        int total = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            total += level(e.getItemBySlot(slot), t, e);
        }
        ItemStack off = e.getOffhandItem();
        // The offhand adds to the total only when it is a shield.
        if (Kind.of(off).contains(Kind.SHIELD)) total += level(off, t, e);
        // Divina em peça de armadura sobe o teto também.
        int cap = RelicConfig.get().armor_stack_cap + (hasGodforgedArmor(e) ? 1 : 0);
        return Math.min(total, cap);
    }

    /** true se alguma peça de armadura vestida carrega Divina — sua herança
     *  sobe o teto em +1, como o level() normal. */
    private static boolean hasGodforgedArmor(LivingEntity e) {
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            RelicData d = get(e.getItemBySlot(slot));
            if (d != null && d.traitLevel(Traits.GODFORGED.id) > 0) return true;
        }
        return false;
    }

    /** Valor do trait vindo do agregador completo. */
    public static double armor(LivingEntity e, Trait t, int valueIndex) {
        int lvl = armorLevel(e, t);
        return lvl <= 0 ? 0 : t.v(valueIndex, lvl);
    }

    // ----------------------------------------------------------------- maldição

    public static String curse(ItemStack stack) {
        RelicData d = get(stack);
        return d == null ? "" : d.curse();
    }

    // ----------------------------------------------- rolagem na fonte (raridade)

    public enum Source { CRAFT, LOOT, OTHER }

    /** Rola o pool de raridades de uma fonte: melhor de 1+clamp(rerolls,0,5)
     *  sorteios. */
    public static Rarity roll(Source source, int rerolls, RandomSource rnd) {
        RelicConfig c = RelicConfig.get();
        double[] w;
        switch (source) {
            case CRAFT -> w = c.rarity_weights_craft;
            case LOOT -> w = c.rarity_weights_loot;
            default -> w = c.rarity_weights_other;
        }
        // Rerolls are clamped to 0..5, giving 1 to 6 draws. The highest ordinal wins, so rerolls 8
        // gives 6 draws.
        int sorteios = 1 + Math.max(0, Math.min(rerolls, 5));
        Rarity best = null;
        for (int i = 0; i < sorteios; i++) {
            Rarity r = pick(w, rnd);
            if (best == null || r.ordinal() > best.ordinal()) best = r;
        }
        return best;
    }

    private static Rarity pick(double[] w, RandomSource rnd) {
        double total = 0;
        // Negative weights count as zero, and an all-zero table always yields COMMON. Index i maps
        // to Rarity.byIndex(i).
        for (double x : w) total += Math.max(0, x);
        if (total <= 0) return Rarity.COMMON;
        double r = rnd.nextDouble() * total;
        for (int i = 0; i < w.length; i++) {
            r -= Math.max(0, w[i]);
            if (r < 0) return Rarity.byIndex(i);
        }
        // Reached only if rounding leaves r non-negative after the last weight.
        return Rarity.COMMON;
    }

    /** Transforma um item elegível ainda sem dados em relíquia:
     *  rolagem de raridade e maldição sorteada se sair amaldiçoada. */
    public static boolean assign(ItemStack stack, Source source, int rerolls,
                                 RandomSource rnd, int day) {
        if (stack.isEmpty() || get(stack) != null) return false;
        if (!Kind.isRelic(stack)) return false;
        Rarity r = roll(source, rerolls, rnd);
        String curse = "";
        if (r == Rarity.CURSED) {
            curse = Traits.CURSES.get(rnd.nextInt(Traits.CURSES.size()));
        }
        set(stack, RelicData.fresh(r, curse, day));
        return true;
    }

    public static int luckRerolls(Player p) {
        if (p == null || !RelicConfig.get().luck_rerolls) return 0;
        // Luck is floored, and negative luck gives no rerolls.
        return Math.max(0, (int) Math.floor(
                p.getAttributeValue(Attributes.LUCK)));
    }

    public static int day(Level level) {
        // A Minecraft day lasts 24000 ticks. Day time 50000 gives day 2.
        return (int) (level.getDayTime() / 24000L);
    }

    public static int xpNeeded(int level) {
        RelicConfig c = RelicConfig.get();
        // With base 100 and growth 1.5, level 2 needs round(100 × 2.25) = 225.
        return (int) Math.round(c.xp_base * Math.pow(c.xp_growth, level));
    }

    // --------------------------------------------------------------------- XP

    /** Índice de inventário de um slot de equipamento do player
     *  (mainhand -> hotbar selecionado, offhand -> 40, demais -> 36+índice). */
    public static int slotIndex(Player p, EquipmentSlot slot) {
        // Uses the player inventory layout: hotbar 0–8, armor 36–39 with FEET at 36, and offhand
        // 40.
        return switch (slot) {
            case MAINHAND -> p.getInventory().selected;
            case OFFHAND -> Inventory.SLOT_OFFHAND;
            default -> 36 + slot.getIndex();
        };
    }

    private record Acc(double xp, Map<String, Integer> stats) {}

    // Buffer: player UUID -> índice de inventário -> acumulado XP + stats.
    private static final Map<UUID, Map<Integer, Acc>> BUFFER = new HashMap<>();

    /** Acumula XP (e estatísticas) para um slot até o flush.
     *  NÃO checa level-up (isso acontece no flush). */
    public static void addXp(Player p, int slot, double xp, String... statKeys) {
        // Only the server side buffers XP.
        if (!(p instanceof ServerPlayer)) return;
        // só acumula para itens que podem ser relíquia
        ItemStack s = p.getInventory().getItem(slot);
        if (!Kind.isRelic(s)) return;
        Map<Integer, Acc> m = BUFFER.computeIfAbsent(p.getUUID(), k -> new HashMap<>());
        Acc old = m.get(slot);
        Map<String, Integer> stats = old == null ? new HashMap<>() : old.stats();
        for (String k : statKeys) if (k != null) stats.merge(k, 1, Integer::sum);
        // Every call counts one event, whatever statKeys holds. It is the denominator of the
        // affinity ratio in offers.
        stats.merge("events", 1, Integer::sum);
        m.put(slot, new Acc((old == null ? 0 : old.xp()) + xp, stats));
    }

    public static void addXp(Player p, EquipmentSlot slot, double xp, String... statKeys) {
        addXp(p, slotIndex(p, slot), xp, statKeys);
    }

    /** Descarta o buffer de um player. */
    public static void forget(UUID id) {
        BUFFER.remove(id);
    }

    /** Aplica o buffer acumulado à relíquia de cada slot: atribui raridade se
     *  o item ainda não for relíquia, merge de stats, ganho de XP (× bônus da
     *  Aprendiz rápida) e checa disparo de level-up. */
    public static void flush(ServerPlayer p) {
        // Removing takes the entries and clears the buffer in one step, so each entry is applied
        // once.
        Map<Integer, Acc> m = BUFFER.remove(p.getUUID());
        if (m == null) return;
        for (Map.Entry<Integer, Acc> e : m.entrySet()) {
            int slot = e.getKey();
            ItemStack s = p.getInventory().getItem(slot);
            // The buffer is keyed by inventory index, not by item. Any eligible item now in that
            // slot receives the XP, and non-eligible contents lose it.
            if (!Kind.isRelic(s)) continue; // slot mudou de item — ignora
            // This is a no-op for items that are already relics. It turns an eligible plain item
            // into a relic on its first flush.
            assign(s, Source.OTHER, luckRerolls(p), p.getRandom(), day(p.level()));
            RelicData d = get(s);
            if (d == null) continue;
            d = d.withStats(e.getValue().stats());
            // Pending or maxed relics still merge stats, but this flush's XP is dropped.
            if (!d.pending() && !d.maxed()) {
                double mult = RelicConfig.get().xp_multiplier;
                int ql = level(s, Traits.QUICK_LEARNER, p);
                if (ql > 0) mult *= 1.0 + Traits.QUICK_LEARNER.v(0, ql);
                long xp = d.xp() + Math.round(e.getValue().xp() * mult);
                // The sum is computed as a long and capped at 2^30−1 before narrowing, so large
                // gains can't overflow the int.
                d = d.withXp((int) Math.min(xp, 1073741823L));
            }
            set(s, d);
            checkLevelUp(p, slot, s);
        }
    }

    /** Se a relíquia acumulou XP para o próximo nível, monta os 3 sorteios
     *  e manda o ritual. */
    public static void checkLevelUp(ServerPlayer p, int slot, ItemStack s) {
        RelicData d = get(s);
        if (d == null || d.pending() || d.maxed()) return;
        if (d.xp() < xpNeeded(d.level())) return;
        List<String> offers = offers(s, d, p.getRandom());
        // With nothing to offer, no ritual starts and the XP stays, so a later check can retry.
        if (offers.isEmpty()) return;
        set(s, d.withOffers(offers));
        boolean ult = offers.stream().map(Traits::get)
                .anyMatch(t -> t != null && t.ultimate());
        PacketDistributor.sendToPlayer(p, new LevelUpPayload(
                s.copy(), slot, d.rarity(), d.level() + 1, ult));
        ServerLevel level = p.serverLevel();
        level.sendParticles(
                ult ? ParticleTypes.TOTEM_OF_UNDYING : ParticleTypes.END_ROD,
                p.getX(), p.getY() + 1.0, p.getZ(),
                ult ? 60 : 25, 0.5, 0.8, 0.5, 0.15);
    }

    // ------------------------------------------------------------ sorteio (3)

    /** Monta até 3 traits ponderados: filtra o que o item aceita, o que não
     *  está no nível máximo e o que não conflita em grupo com traits já
     *  possuídos; um ultimate entra no último nível de relíquias lendárias ou
     *  melhores; peso base + afinidade normalizada pelos eventos do item +
     *  bônus por trait já possuído. */
    public static List<String> offers(ItemStack s, RelicData d, RandomSource rnd) {
        Set<Kind> kinds = Kind.of(s);
        RelicConfig c = RelicConfig.get();
        // True when the next level fills the last slot. For example, level 4 with 5 slots.
        boolean lastLevel = d.level() + 1 >= d.slots();
        boolean ultimateAllowed = lastLevel && d.rarity() >= Rarity.LEGENDARY.ordinal();

        // grupos de traits já possuídos (exclusão mútua dentro do grupo)
        Set<String> ownedGroups = new HashSet<>();
        for (String id : d.traits().keySet()) {
            Trait t = Traits.get(id);
            if (t != null && !t.group.isEmpty()) ownedGroups.add(t.group);
        }

        // Events are floored at 10 so a fresh item can't reach full affinity from one event. With
        // stat 2 and events 4, the ratio is 2/10 and the weight is multiplied by 1.6. It reaches
        // ×4 once the stat equals events.
        int events = Math.max(10, d.stat("events"));
        List<Trait> pool = new ArrayList<>();
        List<Double> weights = new ArrayList<>();
        List<Trait> ultimates = new ArrayList<>();

        for (Trait t : Traits.all()) {
            if (t.category == Category.CURSE) continue;
            if (c.disabledTraits.contains(t.id)) continue;
            if (!t.appliesTo(s, kinds)) continue;
            int owned = d.traitLevel(t.id);
            if (owned >= t.maxLevel) continue;
            // Group exclusion only applies to new traits, so a trait already owned can still be
            // offered to level up.
            if (owned == 0 && !t.group.isEmpty() && ownedGroups.contains(t.group)) continue;
            if (t.ultimate()) {
                if (ultimateAllowed) ultimates.add(t);
                continue;
            }
            // A weight of 0 or less drops the trait from the pool.
            double w = c.trait_weights.getOrDefault(t.id, (double) t.weight);
            if (w <= 0) continue;
            if (!t.affinity.isEmpty()) {
                w *= 1.0 + 3.0 * Math.min(1.0, (double) d.stat(t.affinity) / events);
            }
            if (owned > 0) w *= 1.5; // trait já possuído
            pool.add(t);
            weights.add(w);
        }

        List<String> out = new ArrayList<>();
        // An ultimate, picked uniformly, takes one of the 3 offers before the weighted draw fills
        // the rest.
        if (!ultimates.isEmpty()) {
            out.add(ultimates.get(rnd.nextInt(ultimates.size())).id);
        }
        // sorteio ponderado sem reposição até 3 opções
        while (out.size() < 3 && !pool.isEmpty()) {
            double total = 0;
            for (double w : weights) total += w;
            double r = rnd.nextDouble() * total;
            // Defaults to the last entry so that rounding which leaves r at or above zero still
            // picks something.
            int idx = pool.size() - 1;
            for (int i = 0; i < pool.size(); i++) {
                r -= weights.get(i);
                if (r < 0) { idx = i; break; }
            }
            Trait t = pool.remove(idx);
            weights.remove(idx);
            // 'group': segundo trait novo do mesmo grupo no mesmo sorteio é descartado
            if (d.traitLevel(t.id) == 0 && !t.group.isEmpty()) {
                boolean clash = false;
                for (String other : out) {
                    Trait ot = Traits.get(other);
                    if (ot != null && d.traitLevel(other) == 0
                            && t.group.equals(ot.group)) { clash = true; break; }
                }
                if (clash) continue;
            }
            out.add(t.id);
        }
        // Shuffling keeps a guaranteed ultimate from always being the first offer. It is seeded
        // from rnd, so the order still follows the given RandomSource.
        Collections.shuffle(out, new Random(rnd.nextLong()));
        return out;
    }

    // --------------------------------------------------------------- escolha

    /** Resolve a escolha do ritual.
     *  choice: índice em offers; -1 = reroll (custa N fragmentos de memória).
     *  Sobe o nível ao aplicar. */
    public static void choose(ServerPlayer p, int slot, int choice) {
        // Slot and choice are range-checked before any inventory access.
        if (slot < 0 || slot >= p.getInventory().getContainerSize()) return;
        ItemStack s = p.getInventory().getItem(slot);
        RelicData d = get(s);
        if (d == null || !d.pending()) return;

        if (choice == -1) { // reroll: consome fragmentos e re-rola
            int cost = RelicConfig.get().reroll_cost;
            // Creative players reroll for free. takeShards checks the total before shrinking
            // anything, so a failed payment consumes nothing.
            if (!p.isCreative() && !takeShards(p, cost)) return;
            set(s, d.withOffers(offers(s, d, p.getRandom())));
            return;
        }
        if (choice < 0 || choice >= d.offers().size()) return;

        String id = d.offers().get(choice);
        RelicData n = d.choose(id, xpNeeded(d.level()));
        // The owner is only set if none exists, so an existing bond is never overwritten.
        if (id.equals(Traits.FAITHFUL.id) && n.owner().isEmpty()) {
            // vínculo da Sagrada, firmado aqui (dono = o escolhedor)
            n = n.withOwner(p.getUUID().toString());
        }
        set(s, n);
        p.level().playSound(null, p.blockPosition(),
                SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 1f, 1.2f);
        // encadeia o próximo ritual se já houver XP suficiente
        checkLevelUp(p, slot, s);
    }

    /** Consome N fragmentos do inventário; false se não houver. */
    private static boolean takeShards(Player p, int count) {
        var inv = p.getInventory();
        int have = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack st = inv.getItem(i);
            if (st.is(RelicBonds.MEMORY_SHARD.get())) have += st.getCount();
        }
        if (have < count) return false;
        int left = count;
        for (int i = 0; i < inv.getContainerSize() && left > 0; i++) {
            ItemStack st = inv.getItem(i);
            if (st.is(RelicBonds.MEMORY_SHARD.get())) {
                int t = Math.min(left, st.getCount());
                st.shrink(t);
                left -= t;
            }
        }
        return true;
    }
}
