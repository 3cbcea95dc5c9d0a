/*
 * Tracks each player's mining-swing state on the server in parallel static maps keyed by player
 * UUID. setHolding records whether the attack is held and the last aimed block, which stays
 * readable for only TARGET_TTL_TICKS unless it is refreshed. triggerSwing starts a cooldown that
 * canSwing checks. Each call to tick counts cooldowns and target lifetimes down by one and drops
 * those that expire. A pending flag together with an impact offset lets callers delay the first
 * impact of a new hold once. Only clearState and clearAll remove a player's hold flag and impact
 * offset.
 */
package com.ixsanex.incrementalmining.mining;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class SwingManager {
    /**
     * Calls to tick a tracked target survives after the last setHolding that named it; for
     * example, a target set before six tick calls is gone after them.
     */
    private static final int TARGET_TTL_TICKS = 6;

    private static final Map<UUID, Integer> COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Boolean> HOLDING = new HashMap<>();
    /**
     * Cooldown left at the moment the hold was released. canSwing also waits on it, and
     * triggerSwing clears it.
     */
    private static final Map<UUID, Integer> RELEASE_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Integer> IMPACT_OFFSETS = new HashMap<>();
    /**
     * Set at the start of a hold that has a target and held until consumeInitialImpactOffset,
     * marking that the first impact may still be delayed.
     */
    private static final Map<UUID, Boolean> START_OFFSET_PENDING = new HashMap<>();

    /**
     * The aimed block, the hit point on it and the face that was hit.
     */
    public record Target(BlockPos pos, Vec3 location, Direction direction) {
    }

    private static final Map<UUID, Target> TARGETS = new HashMap<>();
    private static final Map<UUID, Integer> TARGET_TTLS = new HashMap<>();

    public static void setHolding(ServerPlayer player, boolean holding) {
        // With no target, a hold only sets the flag and leaves any earlier target and its lifetime
        // as they were; a release still clears them.
        setHolding(player, holding, null, null, Direction.UP);
    }

    public static void setHolding(ServerPlayer player, boolean holding, BlockPos targetPos) {
        setHolding(player, holding, targetPos, null, Direction.UP);
    }

    public static void setHolding(ServerPlayer player, boolean holding, BlockPos targetPos, Vec3 targetLocation, Direction targetDirection) {
        UUID id = player.getUUID();
        boolean wasHolding = HOLDING.getOrDefault(id, false);
        HOLDING.put(id, holding);
        if (holding && targetPos != null) {
            // A missing hit point defaults to the block's centre, and a missing face defaults to
            // UP.
            Vec3 location = targetLocation == null ? Vec3.atCenterOf(targetPos) : targetLocation;
            Direction direction = targetDirection == null ? Direction.UP : targetDirection;
            TARGETS.put(id, new Target(targetPos.immutable(), location, direction));
            TARGET_TTLS.put(id, TARGET_TTL_TICKS);
            // Only the change from not holding to holding arms the delayed first impact. Target
            // refreshes during a hold leave the flag alone, so an offset that has been consumed
            // stays consumed.
            if (!wasHolding) {
                START_OFFSET_PENDING.put(id, true);
            }
        } else if (!holding) {
            TARGETS.remove(id);
            TARGET_TTLS.remove(id);
            START_OFFSET_PENDING.remove(id);
        }
        if (!holding) {
            // Carry the remaining swing cooldown over so releasing does not reset it
            int remainingCooldown = COOLDOWNS.getOrDefault(id, 0);
            if (remainingCooldown > 0) {
                RELEASE_COOLDOWNS.put(id, remainingCooldown);
            }
        }
    }

    public static boolean isHolding(ServerPlayer player) {
        return HOLDING.getOrDefault(player.getUUID(), false);
    }

    public static boolean canSwing(ServerPlayer player) {
        UUID id = player.getUUID();
        int cooldown = COOLDOWNS.getOrDefault(id, 0);
        int releaseCooldown = RELEASE_COOLDOWNS.getOrDefault(id, 0);
        // Both countdowns must reach zero. For example, after a release with 3 cooldown ticks
        // left, canSwing stays false for three tick calls.
        return cooldown <= 0 && releaseCooldown <= 0;
    }

    public static void setImpactOffset(ServerPlayer player, int impactOffsetTicks) {
        // A negative offset is stored as 0, which turns off the initial delay.
        IMPACT_OFFSETS.put(player.getUUID(), Math.max(0, impactOffsetTicks));
    }

    public static int getImpactOffset(ServerPlayer player) {
        return IMPACT_OFFSETS.getOrDefault(player.getUUID(), 0);
    }

    public static boolean shouldDelayInitialImpact(ServerPlayer player) {
        return getImpactOffset(player) > 0 && START_OFFSET_PENDING.getOrDefault(player.getUUID(), false);
    }

    public static void consumeInitialImpactOffset(ServerPlayer player) {
        START_OFFSET_PENDING.put(player.getUUID(), false);
    }

    public static BlockPos getTrackedTarget(ServerPlayer player) {
        UUID id = player.getUUID();
        // A lifetime that has expired or was never set reads as 0, so the stale target is also
        // removed here instead of waiting for tick.
        if (TARGET_TTLS.getOrDefault(id, 0) <= 0) {
            TARGETS.remove(id);
            TARGET_TTLS.remove(id);
            return null;
        }
        Target target = TARGETS.get(id);
        return target == null ? null : target.pos();
    }

    /**
     * Uses the same expiry rule as getTrackedTarget but returns the whole hit, including its
     * location and face.
     */
    public static Target getTrackedHit(ServerPlayer player) {
        UUID id = player.getUUID();
        if (TARGET_TTLS.getOrDefault(id, 0) <= 0) {
            TARGETS.remove(id);
            TARGET_TTLS.remove(id);
            return null;
        }
        return TARGETS.get(id);
    }

    public static void triggerSwing(ServerPlayer player, int delay) {
        // A new swing replaces any existing cooldown and drops the carried-over release cooldown,
        // so only delay counts. A delay of 0 or less lets the next tick remove it.
        COOLDOWNS.put(player.getUUID(), delay);
        RELEASE_COOLDOWNS.remove(player.getUUID());
    }

    public static void clearState(ServerPlayer player) {
        UUID id = player.getUUID();
        COOLDOWNS.remove(id);
        HOLDING.remove(id);
        RELEASE_COOLDOWNS.remove(id);
        IMPACT_OFFSETS.remove(id);
        START_OFFSET_PENDING.remove(id);
        TARGETS.remove(id);
        TARGET_TTLS.remove(id);
    }

    public static void clearAll() {
        COOLDOWNS.clear();
        HOLDING.clear();
        RELEASE_COOLDOWNS.clear();
        IMPACT_OFFSETS.clear();
        START_OFFSET_PENDING.clear();
        TARGETS.clear();
        TARGET_TTLS.clear();
    }

    public static void tick() {
        // Each value counts down by one, clamped at 0, and entries that reach 0 are then removed,
        // so getOrDefault reads them as 0.
        COOLDOWNS.replaceAll((id, t) -> Math.max(0, t - 1));
        COOLDOWNS.values().removeIf(t -> t <= 0);
        RELEASE_COOLDOWNS.replaceAll((id, t) -> Math.max(0, t - 1));
        RELEASE_COOLDOWNS.values().removeIf(t -> t <= 0);
        TARGET_TTLS.replaceAll((id, t) -> Math.max(0, t - 1));
        // An expired lifetime also removes the matching target, so every stored target keeps a
        // live lifetime beside it.
        TARGET_TTLS.entrySet().removeIf(entry -> {
            if (entry.getValue() > 0) {
                return false;
            }
            TARGETS.remove(entry.getKey());
            return true;
        });
    }
}
