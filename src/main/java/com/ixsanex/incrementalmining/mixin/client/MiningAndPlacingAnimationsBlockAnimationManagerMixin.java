/*
 * Filters and delays the block animations of an optional animations mod. @Pseudo with require = 0
 * lets the game load even when the target class or a target method is absent. A new animation is
 * allowed only when shouldAllowQuake agrees for that position and game time. Hiding the real block
 * is postponed while shouldDelayHide holds, and any completed hide or show marks the Sable
 * sub-level block dirty.
 */
package com.ixsanex.incrementalmining.mixin.client;

import com.ixsanex.incrementalmining.compat.MiningQuakesCompat;
import com.ixsanex.incrementalmining.compat.SableMiningAndPlacingAnimationsCompat;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(
        targets = "com.gaura.mining_and_placing_animations.animation.BlockAnimationManager",
        remap = false,
        priority = 2000
)
public class MiningAndPlacingAnimationsBlockAnimationManagerMixin {

    @Inject(
            method = "addAnimation",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private static void incrementalmining$cancelUnauthorizedAnimations(
            ClientLevel level,
            BlockPos pos,
            BlockState state,
            @Coerce Object animationModel,
            CallbackInfo ci
    ) {
        if (!MiningQuakesCompat.shouldAllowQuake(pos, level.getGameTime())) {
            ci.cancel();
        }
    }

    /**
     * Cancelling the hide leaves the world block visible at that position for as long as the delay
     * holds.
     */
    @Inject(
            method = "setBlockInvisible",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private static void incrementalmining$delayAuthorizedAnimationHide(
            ClientLevel level,
            BlockPos pos,
            BlockState state,
            CallbackInfo ci
    ) {
        if (MiningQuakesCompat.shouldDelayHide(pos, level.getGameTime())) {
            ci.cancel();
        }
    }

    /**
     * A cancel at the head returns before the tail is reached, so dirty marking happens only when
     * the hide really ran.
     */
    @Inject(
            method = "setBlockInvisible",
            at = @At("TAIL"),
            require = 0
    )
    private static void incrementalmining$markSableBlockDirtyAfterHide(
            ClientLevel level,
            BlockPos pos,
            BlockState state,
            CallbackInfo ci
    ) {
        SableMiningAndPlacingAnimationsCompat.markSubLevelBlockDirty(level, pos);
    }

    /**
     * Showing a block again also needs the sub-level block redrawn, matching the hide case.
     */
    @Inject(
            method = "setBlockVisible",
            at = @At("TAIL"),
            require = 0
    )
    private static void incrementalmining$markSableBlockDirtyAfterShow(
            ClientLevel level,
            BlockPos pos,
            BlockState state,
            CallbackInfo ci
    ) {
        SableMiningAndPlacingAnimationsCompat.markSubLevelBlockDirty(level, pos);
    }
}
