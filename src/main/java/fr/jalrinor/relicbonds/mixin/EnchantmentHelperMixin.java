package fr.jalrinor.relicbonds.mixin;

import fr.jalrinor.relicbonds.Durability;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * L'usure d'un coup : the game computes the wear of one use in
 * EnchantmentHelper.processDurabilityChange, which ItemStack.hurtAndBreak calls. Its result goes
 * through Durability.adjust, so rarity wear, Steady Hand and Indestructible apply. The target is
 * named as a string, so the stand-in needs no EnchantmentHelper.
 */
@Mixin(targets = "net.minecraft.world.item.enchantment.EnchantmentHelper")
public abstract class EnchantmentHelperMixin {

    @Inject(method = "processDurabilityChange(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/item/ItemStack;I)I",
            at = @At("RETURN"), cancellable = true)
    private static void relic_bonds$adjustWear(ServerLevel level, ItemStack stack, int damage,
                                               CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(Durability.adjust(stack, cir.getReturnValue()));
    }
}
