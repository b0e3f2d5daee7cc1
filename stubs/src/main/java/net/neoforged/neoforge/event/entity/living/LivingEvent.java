// Part of the stand-in for NeoForge: base of the living entity events; visibility.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class LivingEvent extends EntityEvent {
    protected LivingEvent(LivingEntity entity) { super(entity); }
    @Override public LivingEntity getEntity() { return (LivingEntity) super.getEntity(); }

    /** How visible the entity is to a looker; handlers multiply the factor. */
    public static class LivingVisibilityEvent extends LivingEvent {
        private double visibilityModifier;

        public LivingVisibilityEvent(LivingEntity entity, double originalMultiplier) {
            super(entity);
            this.visibilityModifier = originalMultiplier;
        }

        public void modifyVisibility(double mod) { visibilityModifier *= mod; }
        public double getVisibilityModifier() { return visibilityModifier; }
    }
}
