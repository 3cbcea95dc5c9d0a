/*
 * Bridges this mod's block-breaking progress into whichever of two optional mining backends is
 * present, reaching both only through reflection. The first availability check runs init, which
 * tries the ATOMICSTRYKER classes first and then the SIDEWAYS_SKY classes, caches the resolved
 * methods, fields and constructor in static fields, and fixes one backend for the rest of the run.
 * getProgress, setProgress and clearProgress keep a per-dimension map of exact float progress
 * alongside the backend's own coarser state. The SIDEWAYS_SKY path also records the game tick and
 * rendered stage of each hit, so it can tell when the backend's damage has faded and drop it.
 * Reflection failures are logged and answered with zero progress or no change rather than thrown.
 */
package com.ixsanex.incrementalmining.compat;

import com.ixsanex.incrementalmining.IncrementalMining;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.level.Level;

/** Connects IncrementalMining progress to the supported Multi Mine backends. */
public final class MultiMineCompat {
    /**
     * Backend damage stage below which a SIDEWAYS_SKY block counts as gone: getSidewaysSkyProgress
     * deletes such a block, and hasTrackedPartial reports no partial for it.
     */
    private static final int SIDEWAYS_SKY_MIN_VISIBLE_PROGRESS = 2;
    /**
     * Fade lifetime is this delay plus one step per rendered stage, so a block left at stage 3
     * expires 40 + 3 * 20 = 100 ticks after its last hit.
     */
    private static final long SIDEWAYS_SKY_FADE_DELAY_TICKS = 40L;
    private static final long SIDEWAYS_SKY_FADE_STEP_TICKS = 20L;

    /**
     * Chosen once by init and never changed afterwards.
     */
    private enum Backend {
        ATOMICSTRYKER,
        SIDEWAYS_SKY
    }

    /** Exact Multi Mine progress stored by dimension and block position. */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Float>> EXACT_PROGRESS_BY_DIMENSION = new HashMap<>();
    /**
     * Game tick of the most recent setProgress on each SIDEWAYS_SKY block; read together with the
     * stage map by shouldResetSidewaysSkyDamage.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Long>> SIDEWAYS_SKY_LAST_HIT_BY_DIMENSION = new HashMap<>();
    /**
     * Rendered stage, 0 to 9, written with each hit and used to lengthen the fade lifetime.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Integer>> SIDEWAYS_SKY_RENDER_STAGE_BY_DIMENSION = new HashMap<>();

    /**
     * Set before any probing, so a failed probe is never retried; available is true only when
     * every lookup of one backend succeeded.
     */
    private static boolean initialized;
    private static boolean available;
    /**
     * Null until init succeeds, so every switch on it sits behind an isAvailable check.
     */
    private static Backend backend;

    /**
     * ATOMICSTRYKER handles, filled by initAtomicStrykerBackend.
     */
    private static Method multiMineInstanceMethod;
    private static Method getServerMethod;
    private static Method onClientSentPartialBlockPacketMethod;
    private static Method partiallyMinedBlockGetPosMethod;
    private static Method partiallyMinedBlockGetProgressMethod;
    private static Method sendDeleteCommandMethod;
    private static Method getBlockRegenQueueForDimensionMethod;

    /**
     * SIDEWAYS_SKY handles, filled by initSidewaysSkyBackend; the damaged-blocks map is static and
     * is read with a null receiver.
     */
    private static Field partiallyMinedBlocksListByDimensionField;
    private static Field damagedBlocksMapField;
    private static Field damagedBlockWorldField;
    private static Field damagedBlockPosField;
    private static Field damagedBlockProgressField;
    private static Constructor<?> damagedBlockConstructor;
    private static Method damagedBlockStopFadeMethod;
    private static Method damagedBlockDeleteMethod;
    private static Method damagedBlockSendUpdateMethod;
    /**
     * Vanilla ServerPlayerGameMode fields, written for every player in a level whenever
     * SIDEWAYS_SKY damage is cleared.
     */
    private static Field sidewaysSkyDestroyingBlockField;
    private static Field sidewaysSkyLastSentStateField;
    private static Field sidewaysSkyDestroyProgressStartField;

    private MultiMineCompat() {
    }

    /**
     * Returns false without any reflection when the loader reports the mod absent; otherwise init
     * runs on the first call and its result is reused after that.
     */
    public static boolean isAvailable() {
        if (!ModCompatibility.isMultiMineLoaded()) {
            return false;
        }
        init();
        return available;
    }

    /** True when the AtomicStryker backend is active and handles block breaking. */
    public static boolean handlesBlockBreaking() {
        return isAvailable() && backend == Backend.ATOMICSTRYKER;
    }

    /** Exact stored progress takes precedence over the backend's value. */
    public static float getProgress(ServerLevel level, BlockPos pos) {
        // Read before the availability check, so stored progress still answers when no backend
        // could be initialized.
        Float exact = getExactProgress(level, pos);
        if (!isAvailable()) {
            return exact != null ? exact : 0.0F;
        }

        try {
            return switch (backend) {
                case ATOMICSTRYKER -> exact != null ? exact : getAtomicStrykerProgress(level, pos);
                case SIDEWAYS_SKY -> {
                    if (exact != null) {
                        // The stored value is older than the fade lifetime, so the backend's
                        // visible damage has faded; both sides are cleared and 0 is returned
                        // instead of the stale value.
                        if (shouldResetSidewaysSkyDamage(level, pos)) {
                            clearSidewaysSkyProgress(level, pos);
                            yield 0.0F;
                        }
                        yield exact;
                    }
                    // With no stored value, the backend's integer stage is converted back to a
                    // fraction.
                    yield getSidewaysSkyProgress(level, pos);
                }
            };
        } catch (ReflectiveOperationException exception) {
            // Reflection failures give 0, meaning no progress.
            logFailure("read Multi Mine progress", exception);
            return 0.0F;
        }
    }

    /**
     * The exact value is stored first, so it survives when no backend is available or the backend
     * call throws; the backend only receives a stage-rounded form.
     */
    public static void setProgress(ServerPlayer player, BlockPos pos, float progress) {
        ServerLevel level = player.serverLevel();
        setExactProgress(level, pos, progress);
        if (!isAvailable()) {
            return;
        }

        try {
            switch (backend) {
                case ATOMICSTRYKER -> setAtomicStrykerProgress(player, pos, progress);
                case SIDEWAYS_SKY -> setSidewaysSkyProgress(level, pos, progress);
            }
        } catch (ReflectiveOperationException exception) {
            logFailure("update Multi Mine progress", exception);
        }
    }

    public static void clearProgress(ServerLevel level, BlockPos pos) {
        // Local state is cleared first, so it is gone even if the backend call below fails.
        clearExactProgress(level, pos);
        if (!isAvailable()) {
            return;
        }

        try {
            switch (backend) {
                case ATOMICSTRYKER -> clearAtomicStrykerProgress(level, pos);
                case SIDEWAYS_SKY -> clearSidewaysSkyProgress(level, pos);
            }
        } catch (ReflectiveOperationException exception) {
            logFailure("clear Multi Mine progress", exception);
        }
    }

    /**
     * Removes stored progress that no longer has a tracked partial block. With the SideWays Sky
     * backend, removes damage whose fade time has passed instead.
     */
    public static void purgeStaleProgress(ServerLevel level, Consumer<BlockPos> clearedPosConsumer) {
        // SIDEWAYS_SKY entries are purged by fade timing; the tracked-partial check below is used
        // only for the other cases.
        if (isAvailable() && backend == Backend.SIDEWAYS_SKY) {
            purgeExpiredSidewaysSkyBlocks(level, clearedPosConsumer);
            return;
        }

        Map<BlockPos, Float> exactByBlock = EXACT_PROGRESS_BY_DIMENSION.get(level.dimension());
        if (exactByBlock == null || exactByBlock.isEmpty()) {
            return;
        }

        // Positions are collected first and cleared afterwards, because clearExactProgress removes
        // keys from exactByBlock and would break the keySet iteration.
        List<BlockPos> stalePositions = new ArrayList<>();
        for (BlockPos pos : exactByBlock.keySet()) {
            // When no backend is available hasTrackedPartial returns false, so every stored
            // position in this dimension is purged.
            if (!hasTrackedPartial(level, pos)) {
                stalePositions.add(pos);
            }
        }

        for (BlockPos pos : stalePositions) {
            clearExactProgress(level, pos);
            // The consumer hears of each position only after its local entry is gone.
            clearedPosConsumer.accept(pos);
        }
    }

    /** Clears only the locally stored progress, leaving the backend untouched. */
    public static void clearLocalProgress(ServerLevel level, BlockPos pos) {
        clearExactProgress(level, pos);
    }

    /** Clears SideWays Sky damage whose fade time has passed. */
    private static void purgeExpiredSidewaysSkyBlocks(ServerLevel level, Consumer<BlockPos> clearedPosConsumer) {
        Map<BlockPos, Float> exactByBlock = EXACT_PROGRESS_BY_DIMENSION.get(level.dimension());
        if (exactByBlock == null || exactByBlock.isEmpty()) {
            return;
        }

        // Collected before clearing for the same reason as above: clearSidewaysSkyProgress also
        // removes from the exact map.
        List<BlockPos> expiredPositions = new ArrayList<>();
        for (BlockPos pos : exactByBlock.keySet()) {
            if (shouldResetSidewaysSkyDamage(level, pos)) {
                expiredPositions.add(pos);
            }
        }

        for (BlockPos pos : expiredPositions) {
            // Each position gets its own try, so one failure does not stop the rest; a failed
            // position skips the consumer and may be tried again on the next purge.
            try {
                clearSidewaysSkyProgress(level, pos);
                clearedPosConsumer.accept(pos);
            } catch (ReflectiveOperationException exception) {
                logFailure("purge expired Modrinth MultiMine block", exception);
            }
        }
    }

    private static float getAtomicStrykerProgress(ServerLevel level, BlockPos pos) throws ReflectiveOperationException {
        // Null when either the static instance or its server is null, which is treated as no
        // progress.
        Object server = getAtomicStrykerServer();
        if (server == null) {
            return 0.0F;
        }

        // The field maps a dimension key to a live list of partially mined blocks, scanned
        // linearly for a matching position.
        Map<?, List<Object>> byDimension = (Map<?, List<Object>>) partiallyMinedBlocksListByDimensionField.get(server);
        List<Object> partials = byDimension.get(level.dimension());
        if (partials == null) {
            return 0.0F;
        }

        for (Object partial : partials) {
            BlockPos partialPos = (BlockPos) partiallyMinedBlockGetPosMethod.invoke(partial);
            if (pos.equals(partialPos)) {
                // The boxed float from the reflective call is unboxed; the first matching entry
                // wins.
                return (float) partiallyMinedBlockGetProgressMethod.invoke(partial);
            }
        }
        return 0.0F;
    }

    private static void setAtomicStrykerProgress(ServerPlayer player, BlockPos pos, float progress)
            throws ReflectiveOperationException {
        Object server = getAtomicStrykerServer();
        if (server == null) {
            return;
        }

        // Goes through the backend's own packet handler as if the player had sent it, with
        // progress rounded to a stage first, e.g. 0.57 becomes 0.5.
        onClientSentPartialBlockPacketMethod.invoke(
            server,
            player,
            pos.getX(),
            pos.getY(),
            pos.getZ(),
            toRenderedProgress(progress)
        );
    }

    private static void clearAtomicStrykerProgress(ServerLevel level, BlockPos pos) throws ReflectiveOperationException {
        Object server = getAtomicStrykerServer();
        if (server == null) {
            return;
        }

        Map<?, List<Object>> byDimension = (Map<?, List<Object>>) partiallyMinedBlocksListByDimensionField.get(server);
        List<Object> partials = byDimension.get(level.dimension());
        if (partials == null) {
            return;
        }

        // Only the first entry at this position is removed.
        Object partialToRemove = null;
        for (Object partial : partials) {
            BlockPos partialPos = (BlockPos) partiallyMinedBlockGetPosMethod.invoke(partial);
            if (pos.equals(partialPos)) {
                partialToRemove = partial;
                break;
            }
        }

        if (partialToRemove == null) {
            return;
        }

        // Removes from the live list, tells all clients to drop it, then drops it from the
        // regeneration queue.
        partials.remove(partialToRemove);
        sendDeleteCommandMethod.invoke(server, partialToRemove);

        Object queue = getBlockRegenQueueForDimensionMethod.invoke(server, level.dimension());
        // The queue is touched only when it is a Collection; any other result is left alone.
        if (queue instanceof Collection<?> collection) {
            collection.remove(partialToRemove);
        }
    }

    private static float getSidewaysSkyProgress(ServerLevel level, BlockPos pos) throws ReflectiveOperationException {
        Object damagedBlock = getSidewaysSkyDamagedBlock(level, pos);
        if (damagedBlock == null) {
            return 0.0F;
        }

        // The backend keeps an integer stage, turned into a fraction below, e.g. stage 4 gives
        // 0.4.
        int progress = damagedBlockProgressField.getInt(damagedBlock);
        // Stages 0 and 1 count as gone: the block is deleted, player mining state is reset, local
        // progress is dropped, and 0 is returned.
        if (progress < SIDEWAYS_SKY_MIN_VISIBLE_PROGRESS) {
            damagedBlockDeleteMethod.invoke(damagedBlock, true);
            resetSidewaysSkyInteractionState(level);
            clearExactProgress(level, pos);
            return 0.0F;
        }
        return progress / 10.0F;
    }

    @SuppressWarnings("unchecked")
    private static void setSidewaysSkyProgress(ServerLevel level, BlockPos pos, float progress)
            throws ReflectiveOperationException {
        Map<BlockPos, Object> damagedBlocks = (Map<BlockPos, Object>) damagedBlocksMapField.get(null);
        Object damagedBlock = getSidewaysSkyDamagedBlock(level, pos);
        // Progress becomes a stage 0 to 9, e.g. 0.57 gives 0.5 and stage 5; full progress gives
        // 1.0, which is 10 and clamped to 9.
        int renderedProgress = Math.min(9, Math.max(0, (int) (toRenderedProgress(progress) * 10.0F)));
        // Stamped with the current tick before the backend call, so the fade lifetime is measured
        // from this hit.
        storeSidewaysSkyHit(level, pos, renderedProgress);

        if (damagedBlock == null) {
            // The key and stored position are immutable copies, so a mutable caller position
            // cannot change them later.
            damagedBlock = damagedBlockConstructor.newInstance(level, pos.immutable(), renderedProgress);
            damagedBlocks.put(pos.immutable(), damagedBlock);
        } else {
            // An existing block has its fade stopped and its stage overwritten rather than being
            // replaced.
            damagedBlockStopFadeMethod.invoke(damagedBlock);
            damagedBlockProgressField.setInt(damagedBlock, renderedProgress);
        }

        // Sent on both paths so clients see the new stage.
        damagedBlockSendUpdateMethod.invoke(damagedBlock);
    }

    private static void clearSidewaysSkyProgress(ServerLevel level, BlockPos pos) throws ReflectiveOperationException {
        // Player state and local progress are reset whether or not a damaged block was found.
        Object damagedBlock = getSidewaysSkyDamagedBlock(level, pos);
        if (damagedBlock != null) {
            damagedBlockDeleteMethod.invoke(damagedBlock, true);
        }
        resetSidewaysSkyInteractionState(level);
        clearExactProgress(level, pos);
    }

    @SuppressWarnings("unchecked")
    private static Object getSidewaysSkyDamagedBlock(ServerLevel level, BlockPos pos) throws ReflectiveOperationException {
        // The backend map is keyed by position alone, so the entry's stored world and position are
        // checked before it is used.
        Map<BlockPos, Object> damagedBlocks = (Map<BlockPos, Object>) damagedBlocksMapField.get(null);
        Object damagedBlock = damagedBlocks.get(pos);
        if (damagedBlock == null) {
            return null;
        }

        ServerLevel world = (ServerLevel) damagedBlockWorldField.get(damagedBlock);
        BlockPos damagedPos = (BlockPos) damagedBlockPosField.get(damagedBlock);
        // Levels are compared by reference; an entry from another level at the same coordinates is
        // ignored.
        if (world != level || !pos.equals(damagedPos)) {
            return null;
        }
        return damagedBlock;
    }

    private static Object getAtomicStrykerServer() throws ReflectiveOperationException {
        // instance is static, hence the null receiver.
        Object multiMine = multiMineInstanceMethod.invoke(null);
        return multiMine == null ? null : getServerMethod.invoke(multiMine);
    }

    private static Float getExactProgress(ServerLevel level, BlockPos pos) {
        Map<BlockPos, Float> byBlock = EXACT_PROGRESS_BY_DIMENSION.get(level.dimension());
        return byBlock == null ? null : byBlock.get(pos);
    }

    /** Reads Multi Mine's current partial state without applying IncrementalMining fallback values. */
    private static boolean hasTrackedPartial(ServerLevel level, BlockPos pos) {
        // No backend means no tracked partial, which makes purgeStaleProgress drop every stored
        // entry.
        if (!isAvailable()) {
            return false;
        }

        try {
            return switch (backend) {
                // A missing entry also reads as 0, so only positive progress counts as tracked.
                case ATOMICSTRYKER -> getAtomicStrykerProgress(level, pos) > 0.0F;
                case SIDEWAYS_SKY -> {
                    Object damagedBlock = getSidewaysSkyDamagedBlock(level, pos);
                    // Uses the same threshold as getSidewaysSkyProgress but only reads; it never
                    // deletes the block.
                    yield damagedBlock != null
                        && damagedBlockProgressField.getInt(damagedBlock) >= SIDEWAYS_SKY_MIN_VISIBLE_PROGRESS;
                }
            };
        } catch (ReflectiveOperationException exception) {
            logFailure("check Multi Mine progress", exception);
            return false;
        }
    }

    private static void setExactProgress(ServerLevel level, BlockPos pos, float progress) {
        // The inner map is created on first use and keyed by an immutable copy.
        EXACT_PROGRESS_BY_DIMENSION
            .computeIfAbsent(level.dimension(), ignored -> new HashMap<>())
            .put(pos.immutable(), progress);
    }

    /**
     * Hit data is cleared on both paths, even when the dimension has no exact-progress map.
     */
    private static void clearExactProgress(ServerLevel level, BlockPos pos) {
        Map<BlockPos, Float> byBlock = EXACT_PROGRESS_BY_DIMENSION.get(level.dimension());
        if (byBlock == null) {
            clearSidewaysSkyHit(level, pos);
            return;
        }
        byBlock.remove(pos);
        // Empty inner maps are removed so dimensions with no progress leave no entry.
        if (byBlock.isEmpty()) {
            EXACT_PROGRESS_BY_DIMENSION.remove(level.dimension());
        }
        clearSidewaysSkyHit(level, pos);
    }

    /** Rounds progress down to a destruction stage (at most 0.9) unless it is already complete. */
    private static float toRenderedProgress(float progress) {
        // Full progress is kept whole instead of being cut to the 0.9 cap, e.g. 1.2 gives 1.0
        // while 0.95 gives 0.9.
        if (progress >= 1.0F) {
            return 1.0F;
        }
        int stage = Math.min((int) (progress * 10.0F), 9);
        return stage / 10.0F;
    }

    private static void init() {
        if (initialized) {
            return;
        }

        // Set before probing, so a failure is final for the rest of the run.
        initialized = true;
        try {
            // ATOMICSTRYKER is probed first; its failure is silently dropped and only a
            // SIDEWAYS_SKY failure is logged.
            initAtomicStrykerBackend();
            backend = Backend.ATOMICSTRYKER;
            available = true;
            return;
        } catch (ReflectiveOperationException ignored) {
        }

        try {
            initSidewaysSkyBackend();
            backend = Backend.SIDEWAYS_SKY;
            available = true;
        } catch (ReflectiveOperationException exception) {
            available = false;
            logFailure("initialize Multi Mine compatibility", exception);
        }
    }

    private static void initAtomicStrykerBackend() throws ReflectiveOperationException {
        // A missing class throws ClassNotFoundException, a ReflectiveOperationException, which is
        // what sends init on to the next backend.
        Class<?> multiMineClass = Class.forName("atomicstryker.multimine.common.MultiMine");
        Class<?> multiMineServerClass = Class.forName("atomicstryker.multimine.common.MultiMineServer");
        Class<?> partiallyMinedBlockClass = Class.forName("atomicstryker.multimine.common.PartiallyMinedBlock");

        multiMineInstanceMethod = multiMineClass.getMethod("instance");
        getServerMethod = multiMineClass.getMethod("getServer");
        // The parameter types must match exactly, including the primitive int and float.
        onClientSentPartialBlockPacketMethod = multiMineServerClass.getMethod(
            "onClientSentPartialBlockPacket",
            ServerPlayer.class,
            int.class,
            int.class,
            int.class,
            float.class
        );
        partiallyMinedBlockGetPosMethod = partiallyMinedBlockClass.getMethod("getPos");
        partiallyMinedBlockGetProgressMethod = partiallyMinedBlockClass.getMethod("getProgress");

        // Non-public members are found with getDeclared lookups and made accessible; public ones
        // use getMethod.
        partiallyMinedBlocksListByDimensionField =
            multiMineServerClass.getDeclaredField("partiallyMinedBlocksListByDimension");
        partiallyMinedBlocksListByDimensionField.setAccessible(true);
        sendDeleteCommandMethod = multiMineServerClass.getDeclaredMethod(
            "sendPartiallyMinedBlockDeleteCommandToAllPlayers",
            partiallyMinedBlockClass
        );
        sendDeleteCommandMethod.setAccessible(true);
        getBlockRegenQueueForDimensionMethod = multiMineServerClass.getDeclaredMethod(
            "getBlockRegenQueueForDimension",
            ResourceKey.class
        );
        getBlockRegenQueueForDimensionMethod.setAccessible(true);
    }

    private static void initSidewaysSkyBackend() throws ReflectiveOperationException {
        Class<?> damagedBlockClass = Class.forName("net.sideways_sky.multimine.DamagedBlock");
        // These vanilla fields are looked up by name; if any lookup fails, the SIDEWAYS_SKY
        // backend is unavailable even though its own class was found.
        Class<?> gameModeClass = ServerPlayerGameMode.class;

        damagedBlocksMapField = damagedBlockClass.getDeclaredField("damagedBlocksMap");
        damagedBlocksMapField.setAccessible(true);

        damagedBlockWorldField = damagedBlockClass.getDeclaredField("world");
        damagedBlockWorldField.setAccessible(true);
        damagedBlockPosField = damagedBlockClass.getDeclaredField("pos");
        damagedBlockPosField.setAccessible(true);
        damagedBlockProgressField = damagedBlockClass.getDeclaredField("progress");
        damagedBlockProgressField.setAccessible(true);

        // Public constructor taking the level, position and initial integer stage.
        damagedBlockConstructor = damagedBlockClass.getConstructor(ServerLevel.class, BlockPos.class, int.class);
        damagedBlockStopFadeMethod = damagedBlockClass.getMethod("stopFade");
        damagedBlockDeleteMethod = damagedBlockClass.getMethod("delete", boolean.class);
        damagedBlockSendUpdateMethod = damagedBlockClass.getMethod("sendUpdate");

        // Vanilla mining state of each player, reset whenever SideWays Sky damage is cleared.
        sidewaysSkyDestroyingBlockField = gameModeClass.getDeclaredField("isDestroyingBlock");
        sidewaysSkyDestroyingBlockField.setAccessible(true);
        sidewaysSkyLastSentStateField = gameModeClass.getDeclaredField("lastSentState");
        sidewaysSkyLastSentStateField.setAccessible(true);
        sidewaysSkyDestroyProgressStartField = gameModeClass.getDeclaredField("destroyProgressStart");
        sidewaysSkyDestroyProgressStartField.setAccessible(true);
    }

    private static void resetSidewaysSkyInteractionState(ServerLevel level) throws ReflectiveOperationException {
        // Resets every player in the level, not only one mining this position: not destroying,
        // with last sent state and progress start set to 0.
        for (ServerPlayer player : level.players()) {
            ServerPlayerGameMode gameMode = player.gameMode;
            sidewaysSkyDestroyingBlockField.setBoolean(gameMode, false);
            sidewaysSkyLastSentStateField.setInt(gameMode, 0);
            sidewaysSkyDestroyProgressStartField.setInt(gameMode, 0);
        }
    }

    /**
     * Records the current game time and stage under an immutable key, creating each dimension's
     * map on first use.
     */
    private static void storeSidewaysSkyHit(ServerLevel level, BlockPos pos, int renderedProgress) {
        ResourceKey<Level> dimension = level.dimension();
        SIDEWAYS_SKY_LAST_HIT_BY_DIMENSION
            .computeIfAbsent(dimension, ignored -> new HashMap<>())
            .put(pos.immutable(), level.getGameTime());
        SIDEWAYS_SKY_RENDER_STAGE_BY_DIMENSION
            .computeIfAbsent(dimension, ignored -> new HashMap<>())
            .put(pos.immutable(), renderedProgress);
    }

    /**
     * Prunes both maps and removes any dimension map left empty.
     */
    private static void clearSidewaysSkyHit(ServerLevel level, BlockPos pos) {
        ResourceKey<Level> dimension = level.dimension();
        Map<BlockPos, Long> hitTimes = SIDEWAYS_SKY_LAST_HIT_BY_DIMENSION.get(dimension);
        if (hitTimes != null) {
            hitTimes.remove(pos);
            if (hitTimes.isEmpty()) {
                SIDEWAYS_SKY_LAST_HIT_BY_DIMENSION.remove(dimension);
            }
        }

        Map<BlockPos, Integer> renderStages = SIDEWAYS_SKY_RENDER_STAGE_BY_DIMENSION.get(dimension);
        if (renderStages != null) {
            renderStages.remove(pos);
            if (renderStages.isEmpty()) {
                SIDEWAYS_SKY_RENDER_STAGE_BY_DIMENSION.remove(dimension);
            }
        }
    }

    private static boolean shouldResetSidewaysSkyDamage(ServerLevel level, BlockPos pos) {
        ResourceKey<Level> dimension = level.dimension();
        Map<BlockPos, Long> hitTimes = SIDEWAYS_SKY_LAST_HIT_BY_DIMENSION.get(dimension);
        Map<BlockPos, Integer> renderStages = SIDEWAYS_SKY_RENDER_STAGE_BY_DIMENSION.get(dimension);
        // With no hit recorded, damage never counts as faded, and the stored progress is kept.
        if (hitTimes == null || renderStages == null) {
            return false;
        }

        Long lastHitTick = hitTimes.get(pos);
        Integer renderStage = renderStages.get(pos);
        if (lastHitTick == null || renderStage == null) {
            return false;
        }

        // Later stages live longer, e.g. stage 9 lasts 40 + 9 * 20 = 220 ticks.
        long fadeLifetime = SIDEWAYS_SKY_FADE_DELAY_TICKS + renderStage * SIDEWAYS_SKY_FADE_STEP_TICKS;
        // Expired once the elapsed ticks reach the lifetime; exactly equal also counts.
        return level.getGameTime() - lastHitTick >= fadeLifetime;
    }

    private static void logFailure(String action, ReflectiveOperationException exception) {
        // Logged at warn level, with the action filling the placeholder and the exception passed
        // last.
        IncrementalMining.LOGGER.warn("Failed to {} bridge", action, exception);
    }
}
