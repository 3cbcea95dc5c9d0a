// Stand-in for net.neoforged.neoforge.network.handling.IPayloadContext: the receiving side's player and work queue.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();

    // The stand-in runs the task at once, on the calling thread.
    CompletableFuture<Void> enqueueWork(Runnable task);
}
