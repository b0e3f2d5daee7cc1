/*
 * Registers the /relic command tree and runs its subcommands on the relic in the executing
 * player's main hand. Every per-item subcommand first passes through held, which rejects
 * non-relics and calls Relics.assign on the stack before any data is read. info prints the stored
 * data and is open to everyone. rarity and xp rewrite the data with Relics.set and then call
 * Relics.checkLevelUp, so a change that crosses a level threshold is handled at once; these and
 * reload require gamemaster permission.
 */
package fr.jalrinor.relicbonds.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import fr.jalrinor.relicbonds.Kind;
import fr.jalrinor.relicbonds.Rarity;
import fr.jalrinor.relicbonds.RelicConfig;
import fr.jalrinor.relicbonds.RelicData;
import fr.jalrinor.relicbonds.Relics;
import fr.jalrinor.relicbonds.trait.Trait;
import fr.jalrinor.relicbonds.trait.Traits;

import java.util.Arrays;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class RelicCommand {

    private RelicCommand() {
    }

    /**
     * Only the info branch has no requires clause. The rarity argument is a single word with
     * suggestions built from each Rarity id. The xp amount is limited by Brigadier to 1 through
     * 1,000,000, so zero or negative values are rejected before xp runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        d.register(Commands.literal("relic")
            .then(Commands.literal("info")
                .executes(RelicCommand::info))
            .then(Commands.literal("rarity")
                .requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("rarity", StringArgumentType.word())
                    .suggests((c, b) -> SharedSuggestionProvider.suggest(
                        Arrays.stream(Rarity.values()).map(r -> r.id), b))
                    .executes(RelicCommand::rarity)))
            .then(Commands.literal("xp")
                .requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("amount", IntegerArgumentType.integer(1, 1_000_000))
                    .executes(RelicCommand::xp)))
            .then(Commands.literal("reload")
                .requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .executes(c -> {
                    // The config is reloaded before the success message is sent, so a load that
                    // throws stops the command and no message is sent.
                    RelicConfig.load();
                    c.getSource().sendSuccess(() -> Component.translatable("relic_bonds.command.reloaded"), true);
                    return 1;
                })));
    }

    /**
     * Always reads the main hand, never the offhand. The exception becomes the command's error
     * message for the player.
     */
    private static ItemStack held(ServerPlayer p) throws CommandSyntaxException {
        var s = p.getMainHandItem();
        if (!Kind.isRelic(s)) {
            throw new SimpleCommandExceptionType(Component.translatable("relic_bonds.command.not_relic")).create();
        }
        // Runs on every use, before the caller's Relics.get, with source OTHER, zero and the
        // current day, so all three subcommands read the stack as it stands after this call.
        Relics.assign(s, Relics.Source.OTHER, 0, p.getRandom(), Relics.day(p.level()));
        return s;
    }

    private static int info(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        var s = held(p);
        // Called after held and before Relics.get, so the values printed are read after whatever
        // flush writes.
        Relics.flush(p);
        var d = Relics.get(s);
        c.getSource().sendSuccess(() -> Component.empty().append(s.getHoverName()).append(" — ")
            .append(d.rarityEnum().displayName())
            .append(Component.translatable("relic_bonds.command.info", d.level(), d.slots(), d.xp(), Relics.xpNeeded(d.level()))), false);
        // One line per stored trait; ids that Traits.get does not resolve are skipped without any
        // message.
        for (var e : d.traits().entrySet()) {
            var t = Traits.get(e.getKey());
            if (t == null) continue;
            c.getSource().sendSuccess(() -> Component.literal(" • ").append(t.name()).append(" " + Trait.roman(e.getValue())), false);
        }
        return 1;
    }

    private static int rarity(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        var s = held(p);
        // Any name Rarity.byName cannot resolve yields null and is reported as a command error,
        // since the suggestions do not restrict typed input.
        Rarity r = Rarity.byName(StringArgumentType.getString(c, "rarity"));
        if (r == null) {
            throw new SimpleCommandExceptionType(Component.translatable("relic_bonds.command.bad_rarity")).create();
        }
        var d = Relics.get(s);
        var n = d.withRarity(r);
        // A relic made cursed without a curse gets one picked uniformly from Traits.CURSES. Every
        // other field is copied unchanged from n, and an existing curse is kept.
        if (r == Rarity.CURSED && n.curse().isEmpty()) {
            n = new RelicData(n.rarity(), n.level(), n.xp(), n.traits(), n.offers(),
                Traits.CURSES.get(p.getRandom().nextInt(Traits.CURSES.size())),
                n.owner(), n.stats(), n.born());
        }
        Relics.set(s, n);
        // The selected hotbar index is passed because held only ever reads the main hand.
        Relics.checkLevelUp(p, p.getInventory().selected, s);
        c.getSource().sendSuccess(() -> Component.translatable("relic_bonds.command.rarity_set", r.displayName()), true);
        return 1;
    }

    private static int xp(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer p = c.getSource().getPlayerOrException();
        var s = held(p);
        var d = Relics.get(s);
        int amount = IntegerArgumentType.getInteger(c, "amount");
        // Adds to the current xp instead of replacing it. For example, 40 xp plus an amount of 100
        // stores 140, and checkLevelUp then compares that total against the level requirement.
        Relics.set(s, d.withXp(d.xp() + amount));
        Relics.checkLevelUp(p, p.getInventory().selected, s);
        c.getSource().sendSuccess(() -> Component.translatable("relic_bonds.command.xp_added", amount), true);
        return 1;
    }
}
