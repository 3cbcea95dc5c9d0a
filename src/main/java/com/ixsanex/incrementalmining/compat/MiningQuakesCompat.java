/*
 * Bridges Incremental Mining to an optional block animation mod through reflection, so that a
 * quake animation is started, and allowed, only for impacts this code triggers. init runs once and
 * picks a mode, preferring the newer animation classes over the legacy ones, then caches the
 * Method and Field handles for that mode. triggerImpactQuake records the position in several
 * shared static maps and queues a hide for the next tick before it calls the animation.
 * shouldAllowQuake and shouldDelayHide answer queries against those same maps. tick, given the
 * client, expires old entries and runs queued hides once they are due.
 */
package com.ixsanex.incrementalmining.compat;

import com.ixsanex.incrementalmining.IncrementalMining;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;

public final class MiningQuakesCompat {

    private static final String LEGACY_PARTICLE_MANAGER_CLASS = "com.gaura.mining_quakes.particle.BlockQuakeParticleManager";
    private static final String LEGACY_MAIN_CLASS = "com.gaura.mining_quakes.MiningQuakes";
    private static final String LEGACY_CONFIG_CLASS = "com.gaura.mining_quakes.config.MiningQuakesConfig";
    private static final String MODERN_ANIMATION_MANAGER_CLASS = "com.gaura.mining_and_placing_animations.animation.BlockAnimationManager";
    private static final String MODERN_RESOURCE_MANAGER_CLASS = "com.gaura.mining_and_placing_animations.animation.data.AnimationResourceManager";

    /**
     * Set before the lookups run, so a failed init is not retried and available stays false.
     */
    private static boolean initialized;
    private static boolean available;
    /**
     * NONE until an init path finishes. The mode decides which handles are used and which argument
     * shape the trigger call takes.
     */
    private enum CompatMode {
        NONE,
        LEGACY,
        MODERN
    }

    private static CompatMode compatMode = CompatMode.NONE;

    /**
     * Shared by both modes, though the trigger signature differs: legacy takes a face and two
     * ints, modern takes an animation model.
     */
    private static Method triggerAnimationMethod;
    private static Method setBlockInvisibleMethod;
    private static Method removeAnimationMethod;

    private static Method legacyIsBlockBlacklistedMethod;
    private static Field legacyConfigField;
    private static Field legacyLifetimeField;

    private static Method modernGetMiningAnimationIdMethod;
    private static Method modernGetAnimationModelMethod;

    /**
     * Maps each position to the last game time, inclusive, at which its quake is allowed.
     * Triggered at 100 with lifetime 6, the value is 106, so checks pass through tick 106.
     */
    private static final Map<BlockPos, Long> AUTHORIZED_QUAKES = new HashMap<>();
    /**
     * Holds the state captured at trigger time, which is needed later to remove the animation once
     * the block becomes air.
     */
    private static final Map<BlockPos, BlockState> ACTIVE_QUAKE_STATES = new HashMap<>();
    /**
     * Holds the trigger game time. shouldDelayHide returns true while the current time is not past
     * it, which is only during the trigger tick.
     */
    private static final Map<BlockPos, Long> DELAYED_HIDE_WINDOWS = new HashMap<>();
    /**
     * tick drains this only from the head while entries are due, so it relies on entries being
     * queued in time order.
     */
    private static final Queue<PendingHide> PENDING_HIDES = new ArrayDeque<>();

    private MiningQuakesCompat() {}

    /**
     * Falls back to the live block state when impactedState is null. It skips air, blocks
     * TreeChopCompat manages, and positions whose quake is still authorized.
     */
    public static void triggerImpactQuake(Minecraft mc, BlockPos pos, Direction face, BlockState impactedState) {
        if (!ModCompatibility.isMiningQuakesLoaded()) {
            return;
        }

        init();
        if (!available || mc.level == null || pos == null || face == null) {
            return;
        }

        ClientLevel level = mc.level;
        // With game time 100 and the default lifetime, this is 100 + 6 = 106.
        long expirationTime = level.getGameTime() + getLifetimeTicksSafe();
        BlockState state = impactedState != null ? impactedState : level.getBlockState(pos);

        if (state.isAir() || TreeChopCompat.isManagedByTreeChop(state) || isActive(pos, level.getGameTime())) {
            return;
        }

        try {
            // A null result means the block is blacklisted (legacy) or has no animation id
            // (modern), and then nothing is recorded.
            Object triggerData = resolveTriggerData(state);
            if (triggerData == null) {
                return;
            }

            // Bookkeeping happens before the reflective call, so these entries stay until expiry
            // even if the call throws.
            AUTHORIZED_QUAKES.put(pos.immutable(), expirationTime);
            ACTIVE_QUAKE_STATES.put(pos.immutable(), state);
            DELAYED_HIDE_WINDOWS.put(pos.immutable(), level.getGameTime());
            // The hide becomes due one tick after the trigger, at 101 for a trigger at 100.
            PENDING_HIDES.add(new PendingHide(pos.immutable(), state, level.getGameTime() + 1L));

            invokeTrigger(level, pos, state, face, triggerData);
        } catch (ReflectiveOperationException e) {
            logFailure("trigger Mining Quakes impact", e);
        }
    }

    /**
     * Prunes expired or broken entries first, or clears both maps when there is no level. Unknown
     * positions default to -1, which fails for any non-negative game time.
     */
    public static boolean shouldAllowQuake(BlockPos pos, long gameTime) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) {
            cleanupExpiredAuthorizedQuakes(mc.level, gameTime);
        } else {
            AUTHORIZED_QUAKES.clear();
            ACTIVE_QUAKE_STATES.clear();
        }
        return AUTHORIZED_QUAKES.getOrDefault(pos, -1L) >= gameTime;
    }

    /**
     * Same test as shouldAllowQuake, but without pruning, so it can run during a trigger without
     * side effects.
     */
    private static boolean isActive(BlockPos pos, long gameTime) {
        return AUTHORIZED_QUAKES.getOrDefault(pos, -1L) >= gameTime;
    }

    /**
     * Drops a stale window lazily. Triggered at 100, this returns true at 100; at 101 it removes
     * the entry and returns false.
     */
    public static boolean shouldDelayHide(BlockPos pos, long gameTime) {
        Long hideWindow = DELAYED_HIDE_WINDOWS.get(pos);
        if (hideWindow == null) {
            return false;
        }

        if (hideWindow < gameTime) {
            DELAYED_HIDE_WINDOWS.remove(pos);
            return false;
        }

        return true;
    }

    /**
     * When neither animation mod is loaded, all four collections are cleared so no state lingers.
     */
    public static void tick(Minecraft mc) {
        if (!ModCompatibility.isMiningQuakesLoaded()) {
            AUTHORIZED_QUAKES.clear();
            ACTIVE_QUAKE_STATES.clear();
            PENDING_HIDES.clear();
            DELAYED_HIDE_WINDOWS.clear();
            return;
        }

        init();
        if (!available || mc.level == null) {
            return;
        }

        ClientLevel level = mc.level;
        long gameTime = level.getGameTime();
        cleanupExpiredAuthorizedQuakes(level, gameTime);

        // Clearing the window here ends any delay for this position as the hide runs.
        while (!PENDING_HIDES.isEmpty() && PENDING_HIDES.peek().executeAtGameTime() <= gameTime) {
            PendingHide pendingHide = PENDING_HIDES.poll();
            DELAYED_HIDE_WINDOWS.remove(pendingHide.pos());

            BlockState liveState = level.getBlockState(pendingHide.pos());
            // The block was already broken, so no hide is applied and the animation is removed
            // instead.
            if (liveState.isAir()) {
                removeAnimation(level, pendingHide.pos(), pendingHide.state());
                continue;
            }

            try {
                // The handles are static methods, so the receiver is null.
                setBlockInvisibleMethod.invoke(null, level, pendingHide.pos(), pendingHide.state());
            } catch (ReflectiveOperationException e) {
                logFailure("apply delayed Mining Quakes hide", e);
            }
        }
    }

    /**
     * The modern path wins when both mods are present. If the modern lookups throw, the legacy
     * path is not tried.
     */
    private static void init() {
        if (initialized) {
            return;
        }

        initialized = true;
        try {
            if (ModCompatibility.isMiningAndPlacingAnimationsLoaded()) {
                initModern();
            } else if (ModList.get().isLoaded(ModCompatibility.MINING_QUAKES_MOD_ID)) {
                initLegacy();
            } else {
                available = false;
            }
        } catch (ReflectiveOperationException e) {
            available = false;
            logFailure("initialize Mining Quakes compat", e);
        }
    }

    /**
     * Returns 6 ticks when the compat is unavailable or reading the config fails.
     */
    private static int getLifetimeTicksSafe() {
        try {
            init();
            if (!available) {
                return 6;
            }
            return getLifetimeTicks();
        } catch (ReflectiveOperationException e) {
            logFailure("read Mining Quakes lifetime", e);
            return 6;
        }
    }

    private static int getLifetimeTicks() throws ReflectiveOperationException {
        if (compatMode == CompatMode.LEGACY) {
            Object config = legacyConfigField.get(null);
            // Reads lifetime from the static CONFIG object and clamps it, so 0 or a negative value
            // becomes 1.
            return Math.max(1, legacyLifetimeField.getInt(config));
        }

        // Non-legacy modes use a fixed lifetime.
        return 6;
    }

    /**
     * Every lookup must succeed before mode and availability are set. A missing class, method or
     * field throws to init.
     */
    private static void initLegacy() throws ReflectiveOperationException {
        Class<?> particleManagerClass = Class.forName(LEGACY_PARTICLE_MANAGER_CLASS);
        Class<?> miningQuakesClass = Class.forName(LEGACY_MAIN_CLASS);

        triggerAnimationMethod = particleManagerClass.getMethod(
                "addQuakeAnimation",
                ClientLevel.class,
                BlockPos.class,
                BlockState.class,
                Direction.class,
                int.class,
                int.class
        );
        setBlockInvisibleMethod = particleManagerClass.getMethod(
                "setBlockInvisible",
                ClientLevel.class,
                BlockPos.class,
                BlockState.class
        );
        removeAnimationMethod = particleManagerClass.getMethod(
                "removeQuakeAnimation",
                ClientLevel.class,
                BlockPos.class,
                BlockState.class
        );

        legacyIsBlockBlacklistedMethod = miningQuakesClass.getMethod(
                "isBlockBlacklisted",
                BlockState.class
        );
        legacyConfigField = miningQuakesClass.getField("CONFIG");

        Class<?> configClass = Class.forName(LEGACY_CONFIG_CLASS);
        legacyLifetimeField = configClass.getField("lifetime");

        compatMode = CompatMode.LEGACY;
        available = true;
    }

    /**
     * The model class is resolved by name only to describe addAnimation's parameter type.
     */
    private static void initModern() throws ReflectiveOperationException {
        Class<?> animationManagerClass = Class.forName(MODERN_ANIMATION_MANAGER_CLASS);
        Class<?> animationResourceManagerClass = Class.forName(MODERN_RESOURCE_MANAGER_CLASS);

        triggerAnimationMethod = animationManagerClass.getMethod(
                "addAnimation",
                ClientLevel.class,
                BlockPos.class,
                BlockState.class,
                Class.forName("com.gaura.mining_and_placing_animations.animation.data.AnimationModel")
        );
        setBlockInvisibleMethod = animationManagerClass.getMethod(
                "setBlockInvisible",
                ClientLevel.class,
                BlockPos.class,
                BlockState.class
        );
        removeAnimationMethod = animationManagerClass.getMethod(
                "removeAnimation",
                ClientLevel.class,
                BlockPos.class,
                BlockState.class
        );

        modernGetMiningAnimationIdMethod = animationResourceManagerClass.getMethod(
                "getMiningAnimationId",
                BlockState.class
        );
        modernGetAnimationModelMethod = animationResourceManagerClass.getMethod(
                "getAnimationModel",
                ResourceLocation.class
        );

        compatMode = CompatMode.MODERN;
        available = true;
    }

    /**
     * Legacy returns a TRUE marker when the block is not blacklisted, and its trigger ignores that
     * value. Modern maps state to id to model, and either lookup returning null skips the quake.
     */
    private static Object resolveTriggerData(BlockState state) throws ReflectiveOperationException {
        if (compatMode == CompatMode.LEGACY) {
            return ((Boolean) legacyIsBlockBlacklistedMethod.invoke(null, state)) ? null : Boolean.TRUE;
        }

        if (compatMode == CompatMode.MODERN) {
            Object animationId = modernGetMiningAnimationIdMethod.invoke(null, state);
            if (animationId == null) {
                return null;
            }
            return modernGetAnimationModelMethod.invoke(null, animationId);
        }

        return null;
    }

    private static void invokeTrigger(ClientLevel level, BlockPos pos, BlockState state, Direction face, Object triggerData)
            throws ReflectiveOperationException {
        if (compatMode == CompatMode.LEGACY) {
            // Each sign is independently 1 or -1.
            int randomHorizontal = ThreadLocalRandom.current().nextBoolean() ? 1 : -1;
            int randomVertical = ThreadLocalRandom.current().nextBoolean() ? 1 : -1;
            triggerAnimationMethod.invoke(null, level, pos.immutable(), state, face, randomHorizontal, randomVertical);
            return;
        }

        if (compatMode == CompatMode.MODERN) {
            triggerAnimationMethod.invoke(null, level, pos.immutable(), state, triggerData);
        }
    }

    /**
     * Removes an entry for one of two reasons. When it has expired, only its state is dropped.
     * When its block is now air, the hide window and queued hide are dropped too and the animation
     * is removed. iterator.remove is used so the map can be changed while iterating.
     */
    private static void cleanupExpiredAuthorizedQuakes(ClientLevel level, long gameTime) {
        Iterator<Map.Entry<BlockPos, Long>> iterator = AUTHORIZED_QUAKES.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, Long> entry = iterator.next();
            if (entry.getValue() < gameTime) {
                iterator.remove();
                ACTIVE_QUAKE_STATES.remove(entry.getKey());
                continue;
            }

            BlockPos pos = entry.getKey();
            BlockState liveState = level.getBlockState(pos);
            if (liveState.isAir()) {
                iterator.remove();
                DELAYED_HIDE_WINDOWS.remove(pos);
                PENDING_HIDES.removeIf((pendingHide) -> pendingHide.pos().equals(pos));
                // The removed state is passed on, and a null state makes removeAnimation a no-op.
                removeAnimation(level, pos, ACTIVE_QUAKE_STATES.remove(pos));
            }
        }
    }

    /**
     * A no-op when init never cached a handle or no state was captured.
     */
    private static void removeAnimation(ClientLevel level, BlockPos pos, BlockState state) {
        if (removeAnimationMethod == null || state == null) {
            return;
        }

        try {
            removeAnimationMethod.invoke(null, level, pos, state);
        } catch (ReflectiveOperationException e) {
            logFailure("remove lingering Mining Quakes animation", e);
        }
    }

    private static void logFailure(String action, ReflectiveOperationException e) {
        // Logs at debug level with only the exception text and no stack trace.
        IncrementalMining.LOGGER.debug("Failed to {}: {}", action, e.toString());
    }

    /**
     * Says which state to hide at which position, and the game time at which tick applies it.
     */
    private record PendingHide(BlockPos pos, BlockState state, long executeAtGameTime) {
    }
}
