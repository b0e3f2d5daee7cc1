// Part of the stand-in for the game (Minecraft 1.21.1): a bow.
package net.minecraft.world.item;

public class BowItem extends ProjectileWeaponItem {
    public BowItem(Properties p) {
        super(p);
    }
}
