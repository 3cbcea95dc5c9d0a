/*
 * Skips drawing a quake particle on any frame where shouldDelayHide holds for its block and the
 * current game time. This keeps the particle hidden while the real block is still shown.
 */
package com.ixsanex.incrementalmining.mixin.client;

import com.ixsanex.incrementalmining.compat.MiningQuakesCompat;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(
        targets = "com.gaura.mining_quakes.particle.BlockQuakeParticle",
        remap = false,
        priority = 2000
)
public abstract class MiningQuakesBlockQuakeParticleMixin {

    /**
     * The name must match the target's private field exactly, because remapping is off.
     */
    @Shadow private BlockPos blockPos;

    @Inject(
            method = "render",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void incrementalmining$skipFirstTickQuakeRender(VertexConsumer buffer, Camera camera, float partialTick, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) {
            long gameTime = mc.level.getGameTime();
            // Nothing is drawn in place of the particle; it simply renders on the first later
            // frame where the delay no longer holds.
            if (MiningQuakesCompat.shouldDelayHide(blockPos, gameTime)) {
                ci.cancel();
            }
        }
    }
}
