/*
 * Suppresses vanilla block-hit particles while the player, in a non-creative, non-spectator mode
 * with the mod enabled, holds attack on a block. Each guard returns early and lets vanilla
 * particles through. Only when all guards pass and the target is not one isVanillaHandledTarget
 * accepts is the call cancelled.
 */
package com.ixsanex.incrementalmining.mixin.client;

import com.ixsanex.incrementalmining.client.ClientInputHandler;
import com.ixsanex.incrementalmining.client.ClientSwingListener;
import com.ixsanex.incrementalmining.config.MiningConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ParticleEngine.class)
public class ParticleEngineMixin {

    @Inject(
            method = "addBlockHitEffects",
            at = @At("HEAD"),
            cancellable = true
    )
    private void incrementalmining$cancelVanillaHitParticles(BlockPos pos, BlockHitResult target, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }

        // The mod's own particles appear to be spawned through this same method. While this flag
        // is set they pass through, so the hook does not cancel them.
        if (ClientSwingListener.isSpawningCustomHitParticles()) {
            return;
        }

        if (!MiningConfig.enabled() || mc.player.isCreative() || mc.player.isSpectator()) {
            return;
        }

        if (!mc.options.keyAttack.isDown()) {
            return;
        }

        // The hit result only confirms that a block is targeted; the vanilla-target check below
        // uses the pos argument of this call.
        if (mc.hitResult == null || mc.hitResult.getType() != HitResult.Type.BLOCK) {
            return;
        }

        if (ClientInputHandler.isVanillaHandledTarget(mc, pos)) {
            return;
        }

        // Reached only in survival or adventure with attack held on a block that vanilla does not
        // handle here.
        ci.cancel();
    }
}
