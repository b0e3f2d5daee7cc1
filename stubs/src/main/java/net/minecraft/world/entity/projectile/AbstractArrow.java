// Part of the stand-in for the game (Minecraft 1.21.1): arrows and tridents (owner, weapon, crit, pickup, flight).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    public Pickup pickup = Pickup.DISALLOWED;
    private boolean crit;
    private ItemStack weapon;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack weapon) {
        this(type, level);
        setOwner(owner);
        setPos(owner.getX(), owner.getEyePosition().y - 0.1, owner.getZ());
        this.weapon = weapon == null ? null : weapon.copy();
        // In the game's constructor, any player owner gives ALLOWED, whatever the game mode.
        if (owner instanceof Player p) pickup = p.isCreative() ? Pickup.CREATIVE_ONLY : Pickup.ALLOWED;
    }

    public ItemStack getWeaponItem() { return weapon; }
    public boolean isCritArrow() { return crit; }
    public void setCritArrow(boolean b) { crit = b; }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).normalize();
        double s = 0.0075 * inaccuracy;
        setDeltaMovement(new Vec3(v.x + gaussian() * s, v.y + gaussian() * s, v.z + gaussian() * s).scale(velocity));
    }

    private double gaussian() {
        return Math.sqrt(-2 * Math.log(1 - random.nextDouble())) * Math.cos(2 * Math.PI * random.nextDouble());
    }

    /** Flies on: moves by its motion, which then slows (drag 0.99) and falls (gravity 0.05); gone after a minute. */
    @Override
    public void tick() {
        super.tick();
        if (tickCount > 1200) discard();
        Vec3 mv = getDeltaMovement();
        // The arrow moves with no collision here: it never lodges in blocks or hurts entities,
        // unlike the game's arrow.
        setPos(getX() + mv.x, getY() + mv.y, getZ() + mv.z);
        setDeltaMovement(mv.scale(0.99).add(0, -0.05, 0));
    }
}
