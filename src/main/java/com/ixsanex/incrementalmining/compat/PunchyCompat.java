/*
 * Mirrors the client's block-mining input into an optional mod's static tracker through
 * reflection, turning each call's attack and hit state into start, continue or stop events.
 * syncMiningState remembers the last position and face, so a call on the same target records a
 * continue and a new target records a start. init resolves the three tracker methods once; if they
 * are missing, each call falls through to stopMining, which only resets local state.
 */
package com.ixsanex.incrementalmining.compat;

import com.ixsanex.incrementalmining.IncrementalMining;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class PunchyCompat {
    private static final String TRACKER_CLASS = "punchy.client.state.MiningActionTracker";

    private static boolean initialized;
    private static boolean available;
    private static Method recordStartMethod;
    private static Method recordContinueMethod;
    private static Method recordStopMethod;
    /**
     * True only after a start or continue call succeeded; lastPos and lastFace hold that target.
     */
    private static boolean tracking;
    private static BlockPos lastPos;
    private static Direction lastFace;

    private PunchyCompat() {
    }

    public static void syncMiningState(Minecraft mc, boolean holdingAttack, BlockHitResult blockHit) {
        // With the mod absent, only local tracking is cleared and nothing is invoked.
        if (!ModCompatibility.isPunchyLoaded()) {
            clearTracking();
            return;
        }

        init();

        // No player, unavailable methods, creative or spectator all end mining; stopMining sends a
        // stop only if tracking.
        if (!available || mc.player == null || mc.player.isCreative() || mc.player.isSpectator()) {
            stopMining();
            return;
        }

        if (holdingAttack && blockHit != null) {
            BlockPos pos = blockHit.getBlockPos();
            Direction face = blockHit.getDirection();
            Vec3 location = blockHit.getLocation();

            // A new start is sent when not tracking, when the block changed, or when only the face
            // changed, e.g. the same block hit from another side.
            boolean changedTarget = !tracking || !pos.equals(lastPos) || face != lastFace;
            try {
                if (changedTarget) {
                    recordStartMethod.invoke(null, pos, face, location);
                } else {
                    recordContinueMethod.invoke(null, pos, face, location);
                }
                // State is updated only after the call succeeds; on failure it is cleared, so the
                // next call sends a start.
                tracking = true;
                // Immutable copy, so a mutable hit position cannot alter the stored target.
                lastPos = pos.immutable();
                lastFace = face;
            } catch (ReflectiveOperationException exception) {
                logFailure("sync Punchy mining state", exception);
                clearTracking();
            }
            return;
        }

        stopMining();
    }

    private static void stopMining() {
        // No stop is sent unless a start was recorded.
        if (!tracking) {
            clearTracking();
            return;
        }

        try {
            recordStopMethod.invoke(null);
        } catch (ReflectiveOperationException exception) {
            logFailure("stop Punchy mining state", exception);
        } finally {
            // Tracking is cleared even when the stop call fails.
            clearTracking();
        }
    }

    private static void init() {
        if (initialized) {
            return;
        }

        // Set first, so a failed lookup is not retried.
        initialized = true;
        try {
            Class<?> trackerClass = Class.forName(TRACKER_CLASS);
            recordStartMethod = trackerClass.getMethod("recordStart", BlockPos.class, Direction.class, Vec3.class);
            recordContinueMethod = trackerClass.getMethod("recordContinue", BlockPos.class, Direction.class, Vec3.class);
            recordStopMethod = trackerClass.getMethod("recordStop");
            available = true;
        } catch (ReflectiveOperationException exception) {
            available = false;
            logFailure("initialize Punchy compat", exception);
        }
    }

    private static void clearTracking() {
        tracking = false;
        lastPos = null;
        lastFace = null;
    }

    private static void logFailure(String action, ReflectiveOperationException exception) {
        // Debug level with only the exception's string form, so no stack trace is logged.
        IncrementalMining.LOGGER.debug("Failed to {}: {}", action, exception.toString());
    }
}
