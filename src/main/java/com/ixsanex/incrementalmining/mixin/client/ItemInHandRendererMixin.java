/*
 * Keeps held items from dipping and rising, but only while the mod and its flat-tool-raise option
 * are both enabled. It runs after the vanilla tick has set the hand heights and pins both the
 * current and previous heights to 1.0, so values interpolated between frames also stay flat. It
 * then copies the player's current stacks into the cached fields, so the next tick sees no change
 * of stack.
 */
package com.ixsanex.incrementalmining.mixin.client;

import com.ixsanex.incrementalmining.client.ClientInputHandler;
import com.ixsanex.incrementalmining.config.MiningConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemInHandRenderer.class)
public class ItemInHandRendererMixin {

    @Shadow private ItemStack mainHandItem;
    @Shadow private ItemStack offHandItem;

    @Shadow private float mainHandHeight;
    @Shadow private float oMainHandHeight;
    @Shadow private float offHandHeight;
    @Shadow private float oOffHandHeight;

    @Shadow @Final
    private Minecraft minecraft;

    /**
     * TAIL placement lets these writes overwrite whatever vanilla computed for this tick.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void incrementalmining$flattenToolRaise(CallbackInfo ci) {
        if (!MiningConfig.enabled() || !MiningConfig.flatToolRaise()) {
            return;
        }

        LocalPlayer player = minecraft.player;
        // While the hands are busy, vanilla's animation is left alone.
        if (player == null || player.isHandsBusy()) {
            return;
        }

        // The vanilla raise is kept only when attack is held on a block that
        // isVanillaHandledTarget accepts. Not holding attack, or aiming at an entity or at
        // nothing, falls through to flattening.
        if (minecraft.options.keyAttack.isDown()
                && minecraft.hitResult != null
                && minecraft.hitResult.getType() == HitResult.Type.BLOCK) {
            BlockPos pos = ((BlockHitResult) minecraft.hitResult).getBlockPos();
            if (ClientInputHandler.isVanillaHandledTarget(minecraft, pos)) {
                return;
            }
        }

        // This tests the cached stack from before this hook, not the player's current item. An
        // empty cached hand is not flattened this tick, so the hand still raises when an item
        // first lands in it.
        if (shouldFlatten(mainHandItem)) {
            mainHandHeight = 1.0F;
            oMainHandHeight = 1.0F;
            mainHandItem = player.getMainHandItem();
        }
        if (shouldFlatten(offHandItem)) {
            offHandHeight = 1.0F;
            oOffHandHeight = 1.0F;
            offHandItem = player.getOffhandItem();
        }
    }

    private static boolean shouldFlatten(ItemStack stack) {
        return !stack.isEmpty();
    }
}
