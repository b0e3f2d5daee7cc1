// Part of the stand-in for the game (Minecraft 1.21.1): a weapon that shoots projectiles (bow, crossbow).
package net.minecraft.world.item;

public abstract class ProjectileWeaponItem extends Item {
    protected ProjectileWeaponItem(Properties p) {
        super(p);
    }
}
