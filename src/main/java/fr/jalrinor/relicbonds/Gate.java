package fr.jalrinor.relicbonds;

import java.lang.reflect.Method;

import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;

/** Soft integration with the Forgotten Gates pack gatekeeper (optional dependency). */
public final class Gate {
	private Gate() {}

	private static Method isLocked;
	private static boolean tried;

	/** True only when Forgotten Gates is installed AND the player is locked on `relic_bonds`. */
	public static boolean sealed(Player p) {
		if (p == null || !ModList.get().isLoaded("forgotten_gates")) return false;
		try {
			// The lookup runs at most once. If the class or method is absent, isLocked stays null
			// and every later call returns false without retrying.
			if (!tried) {
				tried = true;
				Class<?> ls = Class.forName("fr.jalrinor.forgottengates.LockState");
				isLocked = ls.getMethod("isLocked", Player.class, String.class);
			}
			return isLocked != null && (boolean) isLocked.invoke(null, p, "relic_bonds");
		} catch (Throwable t) {
			isLocked = null; // one failure kills soft integration for good
			return false;
		}
	}
}
