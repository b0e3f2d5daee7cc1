package fr.jalrinor.relicbonds;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * État persistant d'une relique, attaché en DataComponent sur l'item.
 *
 * @param rarity  index de la {@link Rarity}
 * @param level   niveaux déjà choisis
 * @param xp      points d'xp accumulés
 * @param traits  id de trait → nombre de prises
 * @param offers  ids des traits actuellement proposés au choix (vide = aucun choix en cours)
 * @param curse   malédiction si Maudit (vide sinon)
 * @param owner   propriétaire (vide = aucun)
 * @param stats   compteurs par clé
 * @param born    jour de création (0 = inconnu)
 */
public record RelicData(int rarity, int level, int xp, Map<String, Integer> traits,
                        List<String> offers, String curse, String owner,
                        Map<String, Integer> stats, int born) {

    /**
     * Only rarity is required; a stored value without it fails to decode. Other absent fields take
     * the defaults shown.
     */
    public static final Codec<RelicData> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("rarity").forGetter(RelicData::rarity),
            Codec.INT.optionalFieldOf("level", 0).forGetter(RelicData::level),
            Codec.INT.optionalFieldOf("xp", 0).forGetter(RelicData::xp),
            Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("traits", Map.of()).forGetter(RelicData::traits),
            Codec.STRING.listOf().optionalFieldOf("offers", List.of()).forGetter(RelicData::offers),
            Codec.STRING.optionalFieldOf("curse", "").forGetter(RelicData::curse),
            Codec.STRING.optionalFieldOf("owner", "").forGetter(RelicData::owner),
            Codec.unboundedMap(Codec.STRING, Codec.INT).optionalFieldOf("stats", Map.of()).forGetter(RelicData::stats),
            Codec.INT.optionalFieldOf("born", 0).forGetter(RelicData::born)
    ).apply(i, RelicData::new));

    /**
     * LinkedHashMap keeps the decoded entries in the order they were sent.
     */
    private static final StreamCodec<ByteBuf, Map<String, Integer>> MAP_CODEC =
            ByteBufCodecs.map(LinkedHashMap::new, ByteBufCodecs.STRING_UTF8, ByteBufCodecs.VAR_INT);
    public static final StreamCodec<ByteBuf, RelicData> STREAM_CODEC = StreamCodec.of(RelicData::encode, RelicData::decode);

    /**
     * Copies into unmodifiable collections, so a stored component cannot change through the
     * caller's map or list, and equality compares contents. A null map, a null list or a null list
     * entry throws here.
     */
    public RelicData {
        traits = Collections.unmodifiableMap(new LinkedHashMap<>(traits));
        offers = List.copyOf(offers);
        stats = Collections.unmodifiableMap(new LinkedHashMap<>(stats));
    }

    /**
     * Unlike withRarity, this stores curse as given, whatever the rarity.
     */
    public static RelicData fresh(Rarity r, String curse, int day) {
        return new RelicData(r.ordinal(), 0, 0, Map.of(), List.of(), curse, "", Map.of(), day);
    }

    public Rarity rarityEnum() {
        return Rarity.byIndex(rarity);
    }

    public int slots() {
        return rarityEnum().slots;
    }

    public boolean maxed() {
        return level >= slots();
    }

    public boolean pending() {
        return !offers.isEmpty();
    }

    /** Prises cumulées d'un trait (0 = jamais choisi). */
    public int traitLevel(String id) {
        return traits.getOrDefault(id, 0);
    }

    /** Compteur d'une clé (0 si absent). */
    public int stat(String key) {
        return stats.getOrDefault(key, 0);
    }

    // --- transformations pures ----------------------------------------------------------------

    public RelicData withRarity(Rarity r) {
        // The curse survives only if the new rarity is CURSED. level is kept, so a lower rarity
        // can leave level above slots() and maxed() true.
        return new RelicData(r.ordinal(), level, xp, traits, offers, r == Rarity.CURSED ? curse : "", owner, stats, born);
    }

    public RelicData withXp(int newXp) {
        return new RelicData(rarity, level, newXp, traits, offers, curse, owner, stats, born);
    }

    public RelicData withOffers(List<String> o) {
        return new RelicData(rarity, level, xp, traits, o, curse, owner, stats, born);
    }

    public RelicData withOwner(String o) {
        return new RelicData(rarity, level, xp, traits, offers, curse, o, stats, born);
    }

    public RelicData withStats(Map<String, Integer> add) {
        // Returns this same instance when there is nothing to add.
        if (add.isEmpty()) return this;
        Map<String, Integer> m = new LinkedHashMap<>(stats);
        // Adds with saturation instead of wrapping: MAX_VALUE - 5 plus 10 stays MAX_VALUE.
        add.forEach((k, v) -> m.merge(k, v, (a, b) -> (int) Math.min(Integer.MAX_VALUE, (long) a + b)));
        return new RelicData(rarity, level, xp, traits, offers, curse, owner, m, born);
    }

    /** Le joueur a choisi : le trait reçoit une prise, le niveau augmente, le coût est retiré de l'xp, les offres se vident. */
    public RelicData choose(String traitId, int cost) {
        Map<String, Integer> t = new LinkedHashMap<>(traits);
        t.merge(traitId, 1, Integer::sum);
        // xp never drops below 0 (80 xp with cost 100 gives 0). level rises without checking
        // slots().
        return new RelicData(rarity, level + 1, Math.max(0, xp - cost), t, List.of(), curse, owner, stats, born);
    }

    /**
     * Must read fields in exactly the order encode writes them. Change both together, and CODEC
     * too.
     */
    private static RelicData decode(ByteBuf buf) {
        return new RelicData(ByteBufCodecs.VAR_INT.decode(buf), ByteBufCodecs.VAR_INT.decode(buf),
                ByteBufCodecs.VAR_INT.decode(buf), MAP_CODEC.decode(buf),
                ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()).decode(buf),
                ByteBufCodecs.STRING_UTF8.decode(buf), ByteBufCodecs.STRING_UTF8.decode(buf),
                MAP_CODEC.decode(buf), ByteBufCodecs.VAR_INT.decode(buf));
    }

    private static void encode(ByteBuf buf, RelicData d) {
        ByteBufCodecs.VAR_INT.encode(buf, d.rarity());
        ByteBufCodecs.VAR_INT.encode(buf, d.level());
        ByteBufCodecs.VAR_INT.encode(buf, d.xp());
        MAP_CODEC.encode(buf, d.traits());
        ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()).encode(buf, d.offers());
        ByteBufCodecs.STRING_UTF8.encode(buf, d.curse());
        ByteBufCodecs.STRING_UTF8.encode(buf, d.owner());
        MAP_CODEC.encode(buf, d.stats());
        ByteBufCodecs.VAR_INT.encode(buf, d.born());
    }
}
