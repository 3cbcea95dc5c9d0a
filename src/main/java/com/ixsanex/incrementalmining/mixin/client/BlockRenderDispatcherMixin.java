/*
 * Changes how the client draws the crack overlay on a block that is being broken. A single check
 * at the head of vanilla breaking-texture rendering does one of three things. It can turn the pose
 * stack for a Sable sub-level block, cancel the draw, or leave it alone. The level passed in is
 * used when it is a ClientLevel; otherwise the player's current level is used, so the sub-level
 * test still gets a level.
 */
package com.ixsanex.incrementalmining.mixin.client;

import com.ixsanex.incrementalmining.compat.MiningQuakesCompat;
import com.ixsanex.incrementalmining.compat.SableMiningAndPlacingAnimationsCompat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks the start of block breaking-texture rendering. Inside a Sable sub-level it moves the
 * crack overlay with the animated block; elsewhere it cancels the overlay while an authorized
 * quake plays at that position.
 */
@Mixin(BlockRenderDispatcher.class)
public class BlockRenderDispatcherMixin {

    /**
     * Runs before any vanilla drawing, so a cancel here means no crack overlay at all for this
     * call.
     */
    @Inject(
            method = "renderBreakingTexture",
            at = @At("HEAD"),
            cancellable = true
    )
    private void incrementalmining$hideVanillaBreakingTextureDuringAuthorizedQuake(
            BlockState state,
            BlockPos pos,
            BlockAndTintGetter level,
            PoseStack poseStack,
            VertexConsumer buffer,
            CallbackInfo ci
    ) {
        Minecraft mc = Minecraft.getInstance();
        // With no world loaded there is no game time for the quake check, so vanilla rendering
        // goes ahead unchanged.
        if (mc.level == null) {
            return;
        }

        ClientLevel clientLevel = getClientLevel(level, mc.level);
        // The sub-level branch returns without cancelling, so vanilla draws the crack using the
        // already altered pose stack, and the quake check is never reached for these blocks.
        if (clientLevel != null && SableMiningAndPlacingAnimationsCompat.isSableSubLevelBlock(clientLevel, pos)) {
            SableMiningAndPlacingAnimationsCompat.applyCrackAnimationTransform(clientLevel, pos, poseStack);
            return;
        }
        // Game time comes from the player's level, not from the level argument, even when the
        // argument is a different ClientLevel.
        if (MiningQuakesCompat.shouldAllowQuake(pos, mc.level.getGameTime())) {
            ci.cancel();
        }
    }

    /**
     * Any getter that is not a ClientLevel falls back to the player's level.
     */
    private static ClientLevel getClientLevel(BlockAndTintGetter level, ClientLevel fallbackLevel) {
        return level instanceof ClientLevel clientLevel ? clientLevel : fallbackLevel;
    }
}
