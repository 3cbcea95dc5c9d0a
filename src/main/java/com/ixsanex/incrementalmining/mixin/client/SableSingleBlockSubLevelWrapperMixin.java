/*
 * Changes what Sable's single-block render wrapper reports to the renderer, with require = 0 so
 * absent methods are skipped. Shading is replaced only while the animations compat has a
 * directional shade active. Block lookups return air at positions the animations compat marks
 * invisible.
 */
package com.ixsanex.incrementalmining.mixin.client;

import com.ixsanex.incrementalmining.compat.SableMiningAndPlacingAnimationsCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(
        targets = "dev.ryanhcode.sable.sublevel.render.vanilla.SingleBlockSubLevelWrapper",
        remap = false,
        priority = 2000
)
public abstract class SableSingleBlockSubLevelWrapperMixin {

    @Inject(
            method = "getShade",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void incrementalMining$getRotatedMiningAndPlacingShade(
            Direction direction,
            boolean shade,
            CallbackInfoReturnable<Float> cir
    ) {
        // Without an active shade the wrapper's own getShade runs unchanged.
        if (SableMiningAndPlacingAnimationsCompat.hasActiveSableDirectionalShade()) {
            cir.setReturnValue(SableMiningAndPlacingAnimationsCompat.getActiveSableDirectionalShade(direction, shade));
        }
    }

    @Inject(
            method = "getBlockState",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void incrementalMining$hideMiningAndPlacingInvisibleBlock(
            BlockPos pos,
            CallbackInfoReturnable<BlockState> cir
    ) {
        if (SableMiningAndPlacingAnimationsCompat.isMiningAndPlacingBlockInvisible(pos)) {
            // Reporting air makes the wrapper present an empty position, so renderers reading
            // through it draw no block there.
            cir.setReturnValue(Blocks.AIR.defaultBlockState());
        }
    }

}
