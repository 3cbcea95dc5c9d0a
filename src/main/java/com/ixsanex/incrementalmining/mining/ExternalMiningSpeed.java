package com.ixsanex.incrementalmining.mining;

import com.ixsanex.incrementalmining.config.MiningConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Captures the mining-speed multiplier contributed by other mods so it can be
 * applied to incremental mining's progress accrual.
 *
 * A thread-local flag scopes capture of the {@link PlayerEvent.BreakSpeed} event
 * to our own {@code player.getDigSpeed(...)} probe, so unrelated break-speed
 * queries don't leak in.
 *
 * The ratio (final / original) is clamped to the range [0.1, 10].
 */
public final class ExternalMiningSpeed {

    // [0] = original speed, [1] = final (new) speed for the last captured event
    private static final ThreadLocal<float[]> CAPTURE = ThreadLocal.withInitial(() -> new float[]{-1f, -1f});
    /**
     * True only during this class's own probe, so break-speed events from other callers are
     * ignored.
     */
    private static final ThreadLocal<Boolean> CAPTURING = ThreadLocal.withInitial(() -> Boolean.FALSE);

    private ExternalMiningSpeed() {
    }

    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        if (!CAPTURING.get()) {
            return;
        }
        float[] captured = CAPTURE.get();
        // Each firing overwrites the previous capture, so the last one wins.
        captured[0] = event.getOriginalSpeed();
        captured[1] = event.getNewSpeed();
    }

    /**
     * The multiplier external mods contribute for the given block, as a bounded
     * {@code final/original} ratio. Returns 1.0 when the feature is disabled, the
     * probe fails, or no usable change was captured (e.g. the base speed is 0).
     */
    public static float externalMultiplier(Player player, BlockState state, BlockPos pos) {
        if (!MiningConfig.respectExternalBreakSpeed()) {
            return 1.0f;
        }
        float[] captured = CAPTURE.get();
        // The -1 sentinels mark "no event captured". Without resetting them, a stale capture from
        // an earlier probe would be reused.
        captured[0] = -1f;
        captured[1] = -1f;
        CAPTURING.set(Boolean.TRUE);
        try {
            // The return value is ignored. Only the speeds captured by onBreakSpeed during this
            // call are used.
            player.getDigSpeed(state, pos);
        } catch (RuntimeException ignored) {
            return 1.0f;
        } finally {
            // Reset in finally so a thrown probe cannot leave capture switched on for later events
            // on this thread.
            CAPTURING.set(Boolean.FALSE);
        }
        float original = captured[0];
        float finalSpeed = captured[1];
        // This also covers the case where no event fired, since the sentinels stay at -1.
        if (original <= 0f || finalSpeed < 0f || original == finalSpeed) {
            return 1.0f; // no recorded delta → no modulation
        }
        float ratio = finalSpeed / original;
        if (!Float.isFinite(ratio) || ratio <= 0f) {
            return 1.0f;
        }
        // For example, 8/2 = 4 is kept as is, 50/1 is capped to 10, and 0.01/1 is raised to 0.1.
        return Math.max(0.1f, Math.min(10.0f, ratio));
    }
}
