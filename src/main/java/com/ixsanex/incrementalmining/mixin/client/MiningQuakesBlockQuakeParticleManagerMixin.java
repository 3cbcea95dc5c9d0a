/*
 * Filters the quake effects of an optional mining-quakes mod, with @Pseudo and require = 0 so a
 * missing target does not stop loading. New quake animations are dropped at the head unless
 * shouldAllowQuake accepts the position and game time. Hiding the impacted block is skipped while
 * shouldDelayHide holds.
 */
package com.ixsanex.incrementalmining.mixin.client;

import com.ixsanex.incrementalmining.compat.MiningQuakesCompat;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(
        targets = "com.gaura.mining_quakes.particle.BlockQuakeParticleManager",
        remap = false,
        priority = 2000
)
public class MiningQuakesBlockQuakeParticleManagerMixin {

    /**
     * A false result from shouldAllowQuake cancels here. In the crack-overlay hook, a true result
     * is what cancels.
     */
    @Inject(
            method = "addQuakeAnimation",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private static void incrementalmining$cancelUnauthorizedQuakes(
            ClientLevel level,
            BlockPos pos,
            BlockState state,
            Direction direction,
            int randomHorizontal,
            int randomVertical,
            CallbackInfo ci
    ) {
        if (!MiningQuakesCompat.shouldAllowQuake(pos, level.getGameTime())) {
            ci.cancel();
        }
    }

    /**
     * Cancelling the hide keeps the real block drawn during the delay window, the same rule
     * applied to the animations manager.
     */
    @Inject(
            method = "setBlockInvisible",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private static void incrementalmining$keepAuthorizedImpactBlocksVisible(
            ClientLevel level,
            BlockPos pos,
            BlockState state,
            CallbackInfo ci
    ) {
        if (MiningQuakesCompat.shouldDelayHide(pos, level.getGameTime())) {
            ci.cancel();
        }
    }
}
