// Part of the stand-in for the game (Minecraft 1.21.1): an active effect with duration and amplifier.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration, amplifier;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this(effect, duration, amplifier);
    }

    public MobEffectInstance(MobEffectInstance other) { this(other.effect, other.duration, other.amplifier); }

    public Holder<MobEffect> getEffect() { return effect; }
    public int getDuration() { return duration; }
    public int getAmplifier() { return amplifier; }

    /** Takes the higher amplifier or, at the same one, the longer duration; true if changed. */
    public boolean update(MobEffectInstance o) {
        if (o.amplifier < amplifier || (o.amplifier == amplifier && o.duration <= duration)) return false;
        amplifier = o.amplifier;
        duration = o.duration;
        return true;
    }

    public boolean tick() { return --duration > 0; }
}
