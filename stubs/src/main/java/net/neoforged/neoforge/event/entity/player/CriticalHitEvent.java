// Part of the stand-in for NeoForge: whether an attack is a critical hit.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Unlike NeoForge's, this has no damage multiplier, only the critical flag.
 */
public class CriticalHitEvent extends PlayerEvent {
    private final Entity target;
    private boolean criticalHit;

    public CriticalHitEvent(Player player, Entity target, boolean vanillaCritical) {
        super(player);
        this.target = target;
        this.criticalHit = vanillaCritical;
    }

    public Entity getTarget() { return target; }
    public boolean isCriticalHit() { return criticalHit; }
    public void setCriticalHit(boolean criticalHit) { this.criticalHit = criticalHit; }
}
