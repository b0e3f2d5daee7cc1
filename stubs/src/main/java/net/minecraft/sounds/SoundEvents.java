// Part of the stand-in for the game (Minecraft 1.21.1): the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = of("block.amethyst_block.chime");
    public static final SoundEvent AMETHYST_BLOCK_RESONATE = of("block.amethyst_block.resonate");
    public static final SoundEvent ANVIL_LAND = of("block.anvil.land");
    public static final SoundEvent ANVIL_USE = of("block.anvil.use");
    public static final SoundEvent BLAZE_SHOOT = of("entity.blaze.shoot");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = of("block.enchantment_table.use");
    public static final SoundEvent GRINDSTONE_USE = of("block.grindstone.use");
    public static final SoundEvent PLAYER_ATTACK_NODAMAGE = of("entity.player.attack.nodamage");
    public static final SoundEvent PLAYER_LEVELUP = of("entity.player.levelup");
    public static final SoundEvent TOTEM_USE = of("item.totem.use");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = of("ui.toast.challenge_complete");

    /**
     * Builds the sound without registering it, unlike the game, whose SoundEvents registers every
     * sound it declares.
     */
    private static SoundEvent of(String name) {
        return new SoundEvent(ResourceLocation.withDefaultNamespace(name));
    }
}
