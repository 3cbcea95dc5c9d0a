/*
 * Intercepts each frame's render of a single block animation from the optional animations mod.
 * First it skips the frame while shouldDelayHide holds for the block at the current game time.
 * Otherwise it hands the target's own fields and current progress to the Sable compat renderer,
 * and cancels the original render when that call returns true. When the call returns false, the
 * target renders as usual.
 */
package com.ixsanex.incrementalmining.mixin.client;

import com.ixsanex.incrementalmining.compat.MiningQuakesCompat;
import com.ixsanex.incrementalmining.compat.SableMiningAndPlacingAnimationsCompat;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(
        targets = "com.gaura.mining_and_placing_animations.animation.BlockAnimation",
        remap = false,
        priority = 2000
)
public abstract class MiningAndPlacingAnimationsBlockAnimationMixin {

    /**
     * remap = false means these shadow names must match the target's private final fields exactly.
     */
    @Shadow @Final private ClientLevel clientLevel;
    @Shadow @Final private BlockPos blockPos;
    @Shadow @Final private BlockState blockState;
    @Shadow @Final private BakedModel bakedModel;
    @Shadow @Final private RandomSource randomSource;

    /**
     * Bound to the target's own getProgress, so the compat renderer gets the same progress value
     * the original render would use.
     */
    @Shadow
    public abstract float getProgress(float partialTick);

    @Inject(
            method = "render",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void incrementalmining$skipFirstTickAnimationRender(
            PoseStack poseStack,
            MultiBufferSource buffers,
            Camera camera,
            float partialTick,
            CallbackInfo ci
    ) {
        Minecraft mc = Minecraft.getInstance();
        // With no world loaded the delay check is skipped, and the Sable path is still tried.
        if (mc.level != null) {
            long gameTime = mc.level.getGameTime();
            // This pairs with the cancelled setBlockInvisible in the manager hook. While the delay
            // holds, the world block stays drawn and this animation frame is not.
            if (MiningQuakesCompat.shouldDelayHide(blockPos, gameTime)) {
                ci.cancel();
                return;
            }
        }

        // Passing this lets the compat code reach the animation instance itself. getProgress is
        // evaluated on every frame that reaches here, even when the compat renderer declines.
        if (SableMiningAndPlacingAnimationsCompat.renderBlockAnimation(
                this,
                poseStack,
                buffers,
                camera,
                clientLevel,
                blockPos,
                blockState,
                bakedModel,
                randomSource,
                getProgress(partialTick)
        )) {
            ci.cancel();
        }
    }
}
