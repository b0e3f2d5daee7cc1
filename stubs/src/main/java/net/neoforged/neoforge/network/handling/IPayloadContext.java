// Part of the stand-in for NeoForge: the receiving side of a payload.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving side's player: the server player on the server, the client player on the client. */
    Player player();

    /** Runs work on the receiving side's next tick. */
    void enqueueWork(Runnable work);
}
