/*
 * Plays local feedback for each mining impact: arm swing, hit particles, an impact quake and a
 * wrong-tier sound. The full onDamageImpact takes every switch. The shorter overloads and
 * triggerMiningFeedback pass a null state and turn the animation, hit effects and quake on. Each
 * accepted call stores the swing delay, which getServerSwingDuration reports. A flag is raised
 * while the extra hit particles spawn.
 */
package com.ixsanex.incrementalmining.client;

import com.ixsanex.incrementalmining.compat.DynamicTreesCompat;
import com.ixsanex.incrementalmining.compat.MiningQuakesCompat;
import com.ixsanex.incrementalmining.compat.SimpleSmithingOverhaulCompat;
import com.ixsanex.incrementalmining.config.MiningConfig;
import com.ixsanex.incrementalmining.mining.MiningTargets;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class ClientSwingListener {

    /**
     * Each impact calls addBlockHitEffects this many times, giving eight sets of hit particles.
     */
    private static final int HIT_PARTICLE_MULTIPLIER = 8;
    /**
     * Last stored swing delay. It starts at 12, and 12 is also returned whenever the mod is
     * disabled.
     */
    private static int serverSwingDuration = 12;
    /**
     * Raised only inside the particle loop and cleared in a finally block, so an exception there
     * cannot leave it set.
     */
    private static boolean spawningCustomHitParticles = false;

    public static int getServerSwingDuration() {
        return MiningConfig.enabled() ? serverSwingDuration : 12;
    }

    public static boolean isSpawningCustomHitParticles() {
        return spawningCustomHitParticles;
    }

    public static boolean shouldOverridePunchingAnimation(Minecraft mc) {
        return mc.player != null
                && MiningConfig.overridePunching()
                && !MiningTargets.isMiningTool(SimpleSmithingOverhaulCompat.effectiveMiningTool(mc.player.getMainHandItem()));
    }

    /** Plays full mining feedback at a position using the current swing duration. */
    public static void triggerMiningFeedback(BlockPos pos) {
        onDamageImpact(pos, null, true, true, getServerSwingDuration(), true, true, true, true);
    }

    /** Impact callback without the explicit state parameter that always restarts the animation. */
    public static void onDamageImpact(BlockPos pos, boolean correctTool, boolean correctTier, int swingDelay) {
        onDamageImpact(pos, null, correctTool, correctTier, swingDelay, true, true, true, true);
    }

    /** Impact callback without the explicit state parameter. */
    public static void onDamageImpact(BlockPos pos,
                                      boolean correctTool,
                                      boolean correctTier,
                                      int swingDelay,
                                      boolean restartAnimation) {
        onDamageImpact(pos, null, correctTool, correctTier, swingDelay, restartAnimation, true, true, true);
    }

    /** Per-block feedback callback: swing animation, hit particles, quakes and the wrong-tier sound. */
    public static void onDamageImpact(BlockPos pos,
                                      BlockState impactedState,
                                      boolean correctTool,
                                      boolean correctTier,
                                      int swingDelay,
                                      boolean restartAnimation,
                                      boolean playAnimation,
                                      boolean playHitEffects,
                                      boolean playQuake) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || pos == null) return;
        if (!MiningConfig.enabled() || mc.player.isCreative() || mc.player.isSpectator()) return;

        // Floored at 2 ticks: a delay of 0 or 1 is stored as 2.
        serverSwingDuration = Math.max(2, swingDelay);

        boolean overridePunching = shouldOverridePunchingAnimation(mc);
        boolean playFollowthroughSwing = shouldPlayFoliageAirFollowthroughSwing(mc, pos, impactedState, playAnimation);
        if (playAnimation || playFollowthroughSwing) {
            // Direct mode sets the swing fields itself instead of calling player.swing.
            if (MiningConfig.useDirectSwingAnimation() || overridePunching) {
                mc.player.swingingArm = InteractionHand.MAIN_HAND;
                // Restarts only when asked, for a foliage follow-through, or when no swing is
                // running. Otherwise a running swing is left to finish.
                if (restartAnimation || playFollowthroughSwing || !mc.player.swinging) {
                    mc.player.swinging = true;
                    mc.player.swingTime = 0;
                }
            } else if (MiningConfig.useVanillaSwingAnimation()) {
                if (restartAnimation || playFollowthroughSwing || !mc.player.swinging) {
                    mc.player.swing(InteractionHand.MAIN_HAND);
                }
            }
        }

        if (playHitEffects) {
            // Hit particles only spawn while the crosshair is on the impacted block; otherwise only the quake plays.
            if (mc.level != null
                    && mc.hitResult instanceof BlockHitResult blockHit
                    && resolvedTargetPos(mc, blockHit).equals(pos)) {
                if (playQuake) {
                    MiningQuakesCompat.triggerImpactQuake(mc, pos, blockHit.getDirection(), impactedState);
                }
                spawningCustomHitParticles = true;
                try {
                    for (int i = 0; i < HIT_PARTICLE_MULTIPLIER; i++) {
                        mc.particleEngine.addBlockHitEffects(pos, blockHit);
                    }
                } finally {
                    spawningCustomHitParticles = false;
                }
            } else if (mc.level != null && playQuake) {
                // With no matching crosshair hit there is no face, so the quake uses UP.
                MiningQuakesCompat.triggerImpactQuake(mc, pos, Direction.UP, impactedState);
            }

            // Anvil cue for the right tool type at the wrong tier, at volume 0.3 and pitch 2.
            if (correctTool && !correctTier) {
                mc.player.playNotifySound(SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.3F, 2.0F);
            }
        }
    }

    /**
     * Passes the crosshair position through the Dynamic Trees compat before it is compared with
     * the impact position. Without a level the raw hit position is used.
     */
    private static BlockPos resolvedTargetPos(Minecraft mc, BlockHitResult blockHit) {
        BlockPos hitPos = blockHit.getBlockPos();
        if (mc.level == null) {
            return hitPos;
        }
        return DynamicTreesCompat.resolveTrunkShellCorePos(mc.level, hitPos, mc.level.getBlockState(hitPos));
    }

    /**
     * Gives a swing to an impact whose animation was off. It needs a state, vanilla foliage
     * breaking for the effective tool, the position now air, and the crosshair on that position or
     * on no block.
     */
    private static boolean shouldPlayFoliageAirFollowthroughSwing(Minecraft mc, BlockPos pos, BlockState impactedState, boolean playAnimation) {
        if (playAnimation || impactedState == null || mc.level == null) {
            return false;
        }
        ItemStack tool = SimpleSmithingOverhaulCompat.effectiveMiningTool(mc.player.getMainHandItem());
        if (!MiningTargets.usesVanillaFoliageBreaking(impactedState, tool)) {
            return false;
        }
        if (!mc.level.getBlockState(pos).isAir()) {
            return false;
        }
        if (mc.hitResult != null && mc.hitResult.getType() == HitResult.Type.BLOCK) {
            BlockHitResult blockHit = (BlockHitResult) mc.hitResult;
            return blockHit.getBlockPos().equals(pos);
        }
        // A crosshair on no block, such as one aimed through the gap where the block was, also
        // allows the swing.
        return true;
    }
}
