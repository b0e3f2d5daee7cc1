/*
 * Checks small rules used across the mod. Rarity and rank lookups clamp out-of-range indexes,
 * Rarity.byName returns null for an unknown or null name, and next stays at mythic. Trait values
 * treat levels below 1 as 1 and format their text. Kind.of decides from forcing tags, the
 * NOT_RELIC tag and config exclusions whether an item counts as a relic, and clearCache is needed
 * after a tag change.
 */
package fr.jalrinor.relicbonds;

import static org.junit.jupiter.api.Assertions.*;

import fr.jalrinor.relicbonds.trait.Trait;
import java.nio.file.Files;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class RulesTest extends HostBase {
    @Test
    void rarityAndRankIndexesClampAndNamesResolve() {
        assertEquals(Rarity.CURSED, Rarity.byIndex(-1));
        assertEquals(Rarity.MYTHIC, Rarity.byIndex(99));
        assertEquals(Rarity.RARE, Rarity.byIndex(Rarity.RARE.ordinal()));
        assertEquals(Rarity.EPIC, Rarity.byName("EPIC"));
        assertNull(Rarity.byName("shiny"));
        assertNull(Rarity.byName(null));
        assertEquals(Rarity.CRACKED, Rarity.CURSED.next());
        assertEquals(Rarity.MYTHIC, Rarity.MYTHIC.next());
        assertEquals(MobRanks.Rank.WEAKENED, MobRanks.Rank.byIndex(-1));
        assertEquals(MobRanks.Rank.LEGENDARY, MobRanks.Rank.byIndex(99));
    }

    @Test
    void traitValuesFloorLevelsAndFormatText() {
        // At level 2 the value reads 25: 0.15 plus one step of 0.1, shown as a percent.
        Trait.Value p = new Trait.Value('p', 0.15, 0.1);
        assertEquals(p.at(1), p.at(0));
        assertEquals(p.at(1), p.at(-4));
        assertEquals("25", p.text(2));
        assertEquals("1.5", new Trait.Value('h', 3, 0).text(1));
        // 2.25 is shown to one decimal as 2.3. Base 2 with step 1 at level 3 gives 2 + 2 × 1 = 4,
        // shown with no decimals.
        assertEquals("2.3", new Trait.Value('n', 2.25, 0).text(1));
        assertEquals("4", new Trait.Value('n', 2, 1).text(3));
    }

    @Test
    void kindHonoursStackSizeForcedTagsAndExclusions() throws Exception {
        assertEquals(Set.of(Kind.TOOL, Kind.MELEE), Kind.of(new ItemStack(Items.IRON_AXE)));
        // A new unstackable item with no tags fits no kind.
        Item charm = BuiltInRegistries.ITEM.register(ResourceLocation.parse("test:charm"), new Item(new Item.Properties().stacksTo(1)));
        assertTrue(Kind.of(new ItemStack(charm)).isEmpty());
        charm.tags.add(Kind.FORCE_TOOL);
        Items.BOOK.tags.add(Kind.FORCE_MELEE);
        // Kind caches its results, so the cache has to be cleared after tags change.
        Kind.clearCache();
        assertEquals(Set.of(Kind.TOOL), Kind.of(new ItemStack(charm)));
        assertTrue(Kind.of(new ItemStack(Items.BOOK)).isEmpty());

        // Excluding an id written in mixed case, and the mod namespace TEST written in capitals,
        // removes the sword and test:charm. Deleting the file and reloading brings back the
        // defaults.
        Files.writeString(RelicConfig.path(), "{\"excluded_items\":[\"Minecraft:Iron_Sword\"],\"excluded_item_mods\":[\"TEST\"]}");
        RelicConfig.load();
        try {
            assertTrue(Kind.of(new ItemStack(Items.IRON_SWORD)).isEmpty());
            assertTrue(Kind.of(new ItemStack(charm)).isEmpty());
        } finally {
            Files.delete(RelicConfig.path());
            RelicConfig.load();
        }
        assertEquals(Set.of(Kind.TOOL), Kind.of(new ItemStack(charm)));
        // NOT_RELIC wins over FORCE_TOOL.
        charm.tags.add(Kind.NOT_RELIC);
        Kind.clearCache();
        assertTrue(Kind.of(new ItemStack(charm)).isEmpty());
    }
}
