// Part of the stand-in for NeoForge: marks a class of static event handlers.
package net.neoforged.fml.common;

import java.lang.annotation.*;
import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    /** The sides the class loads on. */
    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    String modid() default "";

    Bus bus() default Bus.GAME;

    /** GAME is NeoForge.EVENT_BUS; MOD is the mod's own bus. */
    enum Bus { GAME, MOD }
}
