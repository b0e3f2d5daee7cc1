// Part of the stand-in for the game (Minecraft 1.21.1): a crossbow.
package net.minecraft.world.item;

public class CrossbowItem extends ProjectileWeaponItem {
    public CrossbowItem(Properties p) {
        super(p);
    }
}
