/*
 * Runs the relic chat command as the shared test player and checks both what it prints and how it
 * changes the relic in the selected hotbar slot. run gives each command a fresh source, so the
 * successes and failures of one command never reach the next. hold swaps in the item the command
 * will act on. err requires that nothing succeeded and returns the first failure text. Editing
 * subcommands need permission level 2, and at level 0 they are shown to fail.
 */
package fr.jalrinor.relicbonds.command;

import static org.junit.jupiter.api.Assertions.*;

import fr.jalrinor.relicbonds.*;
import fr.jalrinor.relicbonds.trait.Traits;
import java.nio.file.Files;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

class RelicCommandTest extends HostBase {
    static CommandSourceStack run(String cmd) {
        CommandSourceStack s = new CommandSourceStack(player);
        ModLoader.runCommand(cmd, s);
        return s;
    }

    static ItemStack hold(ItemStack s) {
        player.getInventory().setItem(player.getInventory().selected, s);
        return s;
    }

    /**
     * The assertion is labelled with the command. If a command neither succeeded nor failed,
     * get(0) throws instead of returning text.
     */
    static String err(String cmd) {
        CommandSourceStack s = run(cmd);
        assertTrue(s.getSuccesses().isEmpty(), cmd);
        return s.getFailures().get(0).getString();
    }

    @Test
    void relicCommandShowsAndEditsHeldRelic() throws Exception {
        player.setPermissionLevel(2);
        ItemStack sword = hold(relic(Items.IRON_SWORD, Rarity.RARE, "lifesteal", 1));
        var info = run("relic info").getSuccesses();
        assertEquals(2, info.size());
        // For a Rare relic at level 1, the header ends with the level cap 4 and zero out of the XP
        // needed for level 1.
        assertTrue(info.get(0).getString().endsWith("Level 1/4, 0/" + Relics.xpNeeded(1) + " XP"), info.get(0).getString());
        assertEquals(" • " + Traits.LIFESTEAL.name().getString() + " I", info.get(1).getString());

        // Granting exactly the XP needed for level 1 stores that XP, marks the relic pending and
        // fills three offers.
        run("relic xp " + Relics.xpNeeded(1));
        RelicData d = Relics.get(sword);
        assertEquals(Relics.xpNeeded(1), d.xp());
        assertTrue(d.pending());
        assertEquals(3, d.offers().size());

        run("relic rarity Cursed");
        assertEquals(Rarity.CURSED, Relics.get(sword).rarityEnum());
        assertTrue(Traits.CURSES.contains(Relics.get(sword).curse()));

        // Writing the file and then reloading proves that reload rereads it from disk. It is reset
        // to an empty object afterwards so that later tests see the defaults.
        Files.writeString(RelicConfig.path(), "{\"xp_base\": 7}");
        assertEquals(Component.translatable("relic_bonds.command.reloaded").getString(), run("relic reload").getSuccesses().get(0).getString());
        assertEquals(7, RelicConfig.get().xp_base);
        Files.writeString(RelicConfig.path(), "{}");
        RelicConfig.load();
    }

    @Test
    void relicCommandRejectsBadInput() {
        player.setPermissionLevel(2);
        hold(new ItemStack(Items.DIRT));
        String notRelic = Component.translatable("relic_bonds.command.not_relic").getString();
        assertEquals(notRelic, err("relic info"));
        assertEquals(notRelic, err("relic xp 5"));

        ItemStack sword = hold(relic(Items.IRON_SWORD, Rarity.RARE));
        assertEquals(Component.translatable("relic_bonds.command.bad_rarity").getString(), err("relic rarity shiny"));
        // The command parser bounds the amount to the range 1 to 1000000.
        assertTrue(err("relic xp 0").contains("less than 1"));
        assertTrue(err("relic xp 1000001").contains("more than 1000000"));
        assertEquals(Rarity.RARE, Relics.get(sword).rarityEnum());
        assertEquals(0, Relics.get(sword).xp());

        player.setPermissionLevel(0);
        err("relic xp 5");
        err("relic rarity mythic");
        err("relic reload");
        assertEquals(Rarity.RARE, Relics.get(sword).rarityEnum());
        assertEquals(0, Relics.get(sword).xp());
        // Info still works at level 0. It prints one line here, against two for the one-trait
        // sword above.
        assertEquals(1, run("relic info").getSuccesses().size());
    }
}
