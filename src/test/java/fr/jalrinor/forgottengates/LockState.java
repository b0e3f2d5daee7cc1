package fr.jalrinor.forgottengates;

import net.minecraft.world.entity.player.Player;

/** Test double of the optional Forgotten Gates mod's lock query. */
public final class LockState {
    public static boolean locked;

    public static boolean isLocked(Player p, String key) {
        return locked && "relic_bonds".equals(key);
    }
}
