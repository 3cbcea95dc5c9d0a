/*
 * Handles NeoForge server events for hold-to-mine: each player tick resolves the block the player
 * aims at, starts a swing when the cooldown and swing manager allow it, and either applies the
 * impact at once or queues it for a later game tick. An impact takes one of several paths:
 * unbreakable blocks, true or simulated vanilla foliage, vanilla breaking, or fractional damage
 * kept per player or shared per position, which breaks the block once it reaches 1.0. Most breaks
 * go through attemptDestroyBlock, which compares before and after snapshots to detect tree-chop
 * progress and retries some foliage with a manual destroy. Placement, other breaks, login, logout,
 * respawn and server start clear the state held in MiningState, BlockDamageManager,
 * SharedBlockDamageManager and SwingManager.
 */
package com.ixsanex.incrementalmining.events;

import com.ixsanex.incrementalmining.compat.DynamicTreesCompat;
import com.ixsanex.incrementalmining.compat.SableBarehandedCompat;
import com.ixsanex.incrementalmining.compat.SimpleSmithingOverhaulCompat;
import com.ixsanex.incrementalmining.compat.TreeChopCompat;
import com.ixsanex.incrementalmining.config.MiningConfig;
import com.ixsanex.incrementalmining.mining.BlockDamageManager;
import com.ixsanex.incrementalmining.mining.MiningTargets;
import com.ixsanex.incrementalmining.mining.SharedBlockDamageManager;
import com.ixsanex.incrementalmining.mining.SwingManager;
import com.ixsanex.incrementalmining.mining.SwingTiming;
import com.ixsanex.incrementalmining.network.packet.SwingFeedbackPacket;

import java.util.Deque;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.GameMasterBlock;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side event handlers: drive the mining state machine, send swing
 * feedback packets and trigger break effects.
 */
final class MiningServerLogic {

    /**
     * Extra reach in blocks allowed for a tracked target beyond the player's block interaction
     * range. Both the nearest point of the block and the hit location must fall within it. For
     * example, a range of 4.5 gives a limit of 5.75 blocks, which is compared as the squared
     * distance 33.0625.
     */
    private static final double CLIENT_TARGET_GRACE_DISTANCE = 1.25;

    /**
     * Consecutive-failure threshold used with auto-vanilla fallback.
     * Applies to both shared and per-player mining paths.
     */
    private static final int STUCK_BLOCK_FAILURE_THRESHOLD = 3;

    /**
     * Only static handlers live here, so the constructor stays private.
     */
    private MiningServerLogic() {
    }

    /**
     * Outcome of one destroy attempt. TREECHOP_PROGRESS takes precedence over the destroyed flag
     * whenever the tree-chop snapshot changed. Callers return at once on it because
     * handleTreeChopProgress has already reset progress, cooldown and swing.
     */
    private enum DestroyAttemptResult {
        FAILED,
        DESTROYED,
        TREECHOP_PROGRESS
    }

    /**
     * State captured around a destroy attempt. The signature joins the registry id, the block
     * state and the saved block-entity data, so a change to the block, its properties or its
     * block-entity contents makes two snapshots differ.
     */
    private record TreeChopSnapshot(boolean managed, boolean woodLike, String signature) {
    }

    // ------------------------------------------------------------------
    // Player tick — drives the mining state machine
    // ------------------------------------------------------------------

    static void onPlayerTick(PlayerTickEvent.Post event) {
        // Only server players are driven here.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Runs before any early return, so the foliage setting is synced on every server tick,
        // even when the tick then hands mining back to vanilla.
        MiningState.syncVanillaFoliageConfig(player);

        ServerLevel level = player.serverLevel();
        UUID uuid = player.getUUID();

        // When vanilla mining applies, all custom state is dropped, queued impacts included, so a
        // delayed hit cannot land after switching modes. The cooldown is not ticked on this path.
        if (MiningRules.shouldUseVanilla(player)) {
            MiningState.clearCrack(player, level);
            BlockDamageManager.remove(player);
            MiningState.clearWaterSwingTriggered(uuid);
            MiningState.clearPendingImpacts(uuid);
            return;
        }

        // The cooldown counts down before the hold check, so it keeps draining while the button is
        // released.
        MiningState.tickCooldown(uuid);

        // Releasing the button, or a grab reported by the barehanded compat, ends the current
        // mining streak.
        if (!SwingManager.isHolding(player) || SableBarehandedCompat.isPlayerGrabbing(player)) {
            clearActiveMining(player, level);
            return;
        }

        // The target comes from the tracked foliage hit, the server pick or the tracked block, and
        // a trunk-shell position is redirected to its core.
        BlockHitResult blockHit = resolveMiningHit(player, level);
        if (blockHit == null) {
            // Crosshair is not on a block or the client-tracked foliage target.
            MiningState.clearCrack(player, level);
            // In shared mode damage belongs to the position rather than the player, so looking
            // away leaves it for the level tick to fade or purge.
            if (!MiningState.useSharedBlockProgress()) {
                BlockDamageManager.clearDamage(player);
            }
            // Played once per hold-to-water streak
            MiningFeedback.triggerWaterSwingIfNeeded(level, player);
            MiningState.clearPendingImpacts(uuid);
            return;
        }
        // Reset the water-swing flag so the next time the player is on a real
        // block, they get a fresh empty-swing feedback when they move off again.
        MiningState.clearWaterSwingTriggered(uuid);

        // The position may already be redirected to a trunk core, so state is read at the resolved
        // position.
        BlockPos pos = blockHit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        // Air here means the block is gone since it was targeted, so its progress and any queued
        // impacts are dropped.
        if (state.isAir()) {
            clearBlockProgress(player, level, pos);
            MiningState.clearPendingImpacts(uuid);
            return;
        }

        // A queued impact that fires uses up this tick, so a new swing never starts on the same
        // tick a delayed hit lands.
        if (processPendingImpact(player, level, blockHit)) {
            return;
        }

        // Tool checks use the compat's effective tool, not the raw held stack. These flags only
        // feed the swing-start packet; the impact computes its own.
        ItemStack tool = SimpleSmithingOverhaulCompat.effectiveMiningTool(player.getMainHandItem());
        boolean isCorrectTool = tool.isCorrectToolForDrops(state);
        boolean isCorrectTier = MiningTargets.canHarvestWithTool(state, tool);

        // Only trigger a new swing when cooldown is clear
        if (MiningState.getCooldown(uuid) <= 0 && SwingManager.canSwing(player)) {
            // The client gets the raw delay, while the server swing is longer by impactOffset when
            // the first impact is delayed. For example, a delay of 10 with an offset of 3 gives a
            // 13-tick swing, and the impact is queued 3 game ticks ahead.
            int swingDelay = MiningRules.getSwingDelay(player, state, pos, tool);
            int impactOffset = SwingManager.getImpactOffset(player);
            boolean delayedInitialImpact = SwingManager.shouldDelayInitialImpact(player);
            // The swing-start packet goes out before the impact runs, so the client gets it even
            // when the impact breaks the block on this tick.
            PacketDistributor.sendToPlayer(player, new SwingFeedbackPacket(
                    pos, state, isCorrectTool, isCorrectTier, swingDelay,
                    true,
                    true,
                    false,
                    false));
            // The packet above reaches only this player; the third-person swing is broadcast
            // separately.
            MiningFeedback.broadcastThirdPersonSwing(player);
            SwingManager.triggerSwing(player, swingDelay + (delayedInitialImpact ? impactOffset : 0));
            // The offset is consumed once, and the hit is queued by absolute game time.
            // processPendingImpact fires it on the first tick at or after that time, provided the
            // player still targets the same position.
            if (delayedInitialImpact) {
                SwingManager.consumeInitialImpactOffset(player);
                MiningState.queuePendingImpact(uuid, pos, level.getGameTime() + impactOffset);
            } else {
                // Without a delayed first impact, the hit lands on the same tick the swing starts.
                performMiningImpact(player, level, blockHit, true);
            }
        }
    }

    // ------------------------------------------------------------------
    // Server tick — block-damage fade and stale-damage purge
    // ------------------------------------------------------------------

    static void onServerTick(LevelTickEvent.Post event) {
        // Level ticks also fire for client levels; this check is what makes the ServerLevel cast
        // below valid.
        if (event.getLevel().isClientSide()) {
            return;
        }

        ServerLevel level = (ServerLevel) event.getLevel();
        // No player owns shared progress, so the level keeps it up. Depending on config, it either
        // decays over time, with crack stages resent per position, or stale entries are purged
        // outright.
        if (MiningState.useSharedBlockProgress()) {
            if (MiningConfig.multiMineGradualRestore()) {
                SharedBlockDamageManager.tickFades(level, level.getGameTime(),
                        (pos, stage) -> MiningState.sendCompatCrack(level, pos, stage),
                        pos -> MiningState.clearCompatCrack(level, pos));
            } else {
                SharedBlockDamageManager.purgeStaleDamage(level, pos -> MiningState.clearCompatCrack(level, pos));
            }
        }

        // SwingManager is global, so it is ticked from one dimension only. Ticking it in every
        // level would advance it once per loaded dimension each server tick.
        if (level.dimension() == Level.OVERWORLD) {
            SwingManager.tick();
        }
    }

    /**
     * A block placed where damage was recorded starts fresh. Only the placing player's crack and
     * per-player entry are cleared, along with any shared damage at the position.
     */
    static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        BlockPos pos = event.getPos();
        if (pos.equals(MiningState.getCurrentCrackPos(player))) {
            MiningState.clearCrack(player, level);
        }
        BlockDamageManager.remove(player, pos);
        if (MiningState.useSharedBlockProgress()) {
            SharedBlockDamageManager.clearDamage(level, pos);
            MiningState.clearCompatCrack(level, pos);
        }
    }

    /**
     * Handles a player's break event. For blocks that break as true vanilla foliage, it adds
     * particles and a break-form feedback packet. It then clears the crack and damage at the
     * position for this player.
     */
    static void onBlockBreakOther(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)
                || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        BlockPos pos = event.getPos();
        ItemStack tool = SimpleSmithingOverhaulCompat.effectiveMiningTool(player.getMainHandItem());
        // The packet uses the break-form flag layout, unlike the swing-start form in onPlayerTick
        // and the impact feedback.
        if (MiningRules.shouldUseTrueVanillaFoliage(event.getState(), tool)) {
            MiningFeedback.spawnBreakParticles(level, pos, event.getState(), player);
            PacketDistributor.sendToPlayer(player, new SwingFeedbackPacket(
                    pos,
                    event.getState(),
                    tool.isCorrectToolForDrops(event.getState()),
                    MiningTargets.canHarvestWithTool(event.getState(), tool),
                    MiningRules.getSwingDelay(player, event.getState(), pos, tool),
                    false,
                    false,
                    true,
                    false));
        }
        // This cleanup runs for every break by this player, foliage or not.
        if (pos.equals(MiningState.getCurrentCrackPos(player))) {
            MiningState.clearCrack(player, level);
        }
        BlockDamageManager.remove(player, pos);
        if (MiningState.useSharedBlockProgress()) {
            SharedBlockDamageManager.clearDamage(level, pos);
            MiningState.clearCompatCrack(level, pos);
        }
    }

    static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The crack is cleared through the player's current level before their tracking entries
        // are removed.
        MiningState.clearCrack(player, player.serverLevel());
        MiningState.clearPlayerTracking(player);
        BlockDamageManager.clearDamage(player);
        SwingManager.clearState(player);
    }

    /**
     * Progress, queued impacts and swing state are reset so nothing queued before death can fire
     * after the respawn.
     */
    static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        BlockDamageManager.clearDamage(player);
        MiningState.clearCrack(player, player.serverLevel());
        MiningState.clearWaterSwingTriggered(player.getUUID());
        MiningState.clearPendingImpacts(player.getUUID());
        SwingManager.clearState(player);
    }

    /**
     * All four managers keep static state that outlives a server instance in the same JVM, such as
     * reopening a singleplayer world, so they are wiped at startup.
     */
    static void onServerStarting(ServerStartingEvent event) {
        MiningState.clearAll();
        BlockDamageManager.clearAll();
        SharedBlockDamageManager.clearAll();
        SwingManager.clearAll();
    }

    static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The sync happens as soon as the player joins; onPlayerTick repeats it every tick after
        // that.
        MiningState.syncVanillaFoliageConfig(player);
    }

    // ------------------------------------------------------------------
    // Entity attack — cancel queued impacts and restart the swing
    // ------------------------------------------------------------------

    static void onAttackEntity(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Vanilla-mode players keep the vanilla attack swing untouched.
        if (MiningRules.shouldUseVanilla(player)) {
            return;
        }

        // If the player left-clicks an entity while a mining impact was queued,
        // cancel that queued action so release timing does not fire a delayed block hit later.
        MiningState.clearPendingImpacts(player.getUUID());

        // Attacking restarts the swing with the player's swing length, stretched to at least 2
        // ticks; a 1-tick swing becomes 2.
        SwingManager.triggerSwing(player, Math.max(2, SwingTiming.getSwingTicks(player)));
    }

    // ------------------------------------------------------------------
    // Shared mining logic
    // ------------------------------------------------------------------

    private static void clearActiveMining(ServerPlayer player, ServerLevel level) {
        MiningState.clearCrack(player, level);
        if (!MiningState.useSharedBlockProgress()) {
            BlockDamageManager.clearDamage(player);
        }
        MiningState.clearWaterSwingTriggered(player.getUUID());
        MiningState.clearPendingImpacts(player.getUUID());
        // Unlike the other exits, releasing the hold also resets the stuck-block failure count, so
        // the fallback threshold counts failures within one continuous hold.
        MiningState.clearBreakFailures(player.getUUID());
    }

    /**
     * Fires the oldest queued impact when it is due and the player still targets its position, and
     * returns true only when it fired. Aiming at another block discards the whole queue. A queued
     * hit on the same block that is not yet due returns false, and the caller may then start a
     * swing only if the cooldown and swing manager allow it.
     */
    private static boolean processPendingImpact(ServerPlayer player, ServerLevel level, BlockHitResult blockHit) {
        Deque<MiningState.PendingImpact> pendingImpacts = MiningState.getPendingImpacts(player.getUUID());
        if (pendingImpacts == null || pendingImpacts.isEmpty()) {
            return false;
        }

        // Only the head is checked; later entries wait for following ticks.
        MiningState.PendingImpact pendingImpact = pendingImpacts.peekFirst();
        if (!pendingImpact.pos().equals(blockHit.getBlockPos())) {
            MiningState.clearPendingImpacts(player.getUUID());
            return false;
        }

        if (level.getGameTime() < pendingImpact.executeAtGameTime()) {
            return false;
        }

        // An emptied deque also has the player's entry cleared through MiningState, so the next
        // tick sees no queue.
        pendingImpacts.removeFirst();
        if (pendingImpacts.isEmpty()) {
            MiningState.clearPendingImpacts(player.getUUID());
        }
        // The fired impact uses this tick's hit, so its face and location are current rather than
        // those from when it was queued.
        performMiningImpact(player, level, blockHit, true);
        return true;
    }

    /**
     * Applies one swing's hit, taking the first path that matches. Unbreakable blocks get only
     * sounds and feedback; true-vanilla foliage is destroyed on the hit; simulated foliage is
     * destroyed and given a cooldown; vanilla breaking destroys and resets progress. Everything
     * else gains fractional damage until 1.0 breaks it. sendClientImpactFeedback gates only the
     * feedback packet, and both callers here pass true.
     */
    private static void performMiningImpact(
            ServerPlayer player,
            ServerLevel level,
            BlockHitResult blockHit,
            boolean sendClientImpactFeedback) {
        UUID uuid = player.getUUID();
        BlockPos pos = blockHit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        // The block can vanish between queueing and firing an impact.
        if (state.isAir()) {
            clearBlockProgress(player, level, pos);
            return;
        }

        ItemStack tool = SimpleSmithingOverhaulCompat.effectiveMiningTool(player.getMainHandItem());
        boolean isCorrectTool = tool.isCorrectToolForDrops(state);
        boolean isCorrectTier = MiningTargets.canHarvestWithTool(state, tool);
        int swingDelay = MiningRules.getSwingDelay(player, state, pos, tool);

        // The unbreakable check comes first, so no destroy path below runs for such blocks, and
        // their progress is cleared on every hit.
        if (MiningRules.isUnbreakable(state, player, pos)) {
            // Bedrock and other unbreakable blocks — show impacts only
            MiningFeedback.sendImpactSounds(level, pos, state, tool, player, blockHit);
            if (sendClientImpactFeedback) {
                MiningFeedback.sendImpactFeedbackPacket(
                        player, pos, state, isCorrectTool, isCorrectTier, swingDelay, true);
            }
            clearBlockProgress(player, level, pos);
            return;
        }

        // True-vanilla foliage sets no cooldown and sends feedback only after a successful
        // destroy. A failed destroy leaves progress as it was.
        if (MiningRules.shouldUseTrueVanillaFoliage(state, tool)) {
            DestroyAttemptResult result = attemptDestroyBlock(player, level, pos, state);
            if (result == DestroyAttemptResult.DESTROYED) {
                if (sendClientImpactFeedback) {
                    MiningFeedback.sendImpactFeedbackPacket(
                            player, pos, state, isCorrectTool, isCorrectTier, swingDelay, false);
                }
                SoundType soundType = state.getSoundType(level, pos, player);
                level.playSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                        soundType.getBreakSound(), SoundSource.BLOCKS, soundType.getVolume() * 0.5f,
                        soundType.getPitch());
                // The break sound is played at half volume with a null source player, together
                // with the destroy particle event.
                level.levelEvent(LevelEvent.PARTICLES_DESTROY_BLOCK, pos, Block.getId(state));
                MiningState.clearCrack(player, level);
                BlockDamageManager.clearDamage(player);
            }
            return;
        }

        // Simulated foliage always sends feedback, flagged as a non-breaking hit unless the block
        // was destroyed. It applies the post-break cooldown with base 1 only after a successful
        // destroy.
        if (MiningRules.shouldUseSimulatedVanillaFoliage(state, tool)) {
            DestroyAttemptResult result = attemptDestroyBlock(player, level, pos, state);
            if (sendClientImpactFeedback) {
                MiningFeedback.sendImpactFeedbackPacket(
                        player, pos, state, isCorrectTool, isCorrectTier, swingDelay,
                        result != DestroyAttemptResult.DESTROYED);
            }
            if (result == DestroyAttemptResult.TREECHOP_PROGRESS) {
                return; // cooldown + swing reset by handleTreeChopProgress
            }
            if (result == DestroyAttemptResult.DESTROYED) {
                MiningState.clearCrack(player, level);
                BlockDamageManager.clearDamage(player);
                MiningState.setCooldown(uuid, MiningRules.getPostBreakCooldown(player, state, pos, tool, 1));
            }
            return;
        }

        // Blocks handed to vanilla breaking get one destroy attempt on this hit. Progress is
        // cleared and a base-5 cooldown is applied whatever the result, except for tree-chop
        // progress.
        boolean useVanillaBreaking = MiningRules.shouldUseVanillaBreaking(state, player, pos, tool);

        // Impact sounds play on both the vanilla and incremental paths, before any state changes.
        MiningFeedback.sendImpactSounds(level, pos, state, tool, player, blockHit);

        if (useVanillaBreaking) {
            DestroyAttemptResult result = attemptDestroyBlock(player, level, pos, state);
            if (sendClientImpactFeedback) {
                MiningFeedback.sendImpactFeedbackPacket(
                        player, pos, state, isCorrectTool, isCorrectTier, swingDelay,
                        result != DestroyAttemptResult.DESTROYED);
            }
            if (result == DestroyAttemptResult.TREECHOP_PROGRESS) {
                return; // cooldown + swing reset by handleTreeChopProgress
            }
            if (result == DestroyAttemptResult.DESTROYED) {
                MiningFeedback.playBreakEffects(level, pos, state);
            }
            MiningState.clearCrack(player, level);
            BlockDamageManager.clearDamage(player);
            MiningState.setCooldown(uuid, MiningRules.getPostBreakCooldown(player, state, pos, tool, 5));
            return;
        }

        // Damage is a fraction from 0 to 1, kept either per position in the level, shared by all
        // players, or per player. The two branches below mirror each other.
        boolean useSharedDamage = MiningState.useSharedBlockProgress();
        int swingsNeeded = MiningRules.getSwingsNeeded(state, player, pos, tool);
        float currentDamage;
        float newDamage;
        if (useSharedDamage) {
            currentDamage = SharedBlockDamageManager.getDamage(level, pos);
            // Each swing adds 1/swingsNeeded, clamped to 1.0. For example, swingsNeeded 4 gives
            // 0.25, 0.5, 0.75, 1.0. The small margin covers float rounding, so the last of
            // swingsNeeded swings (at most 35) always reaches exactly 1.0. With swingsNeeded 0 the
            // float division yields infinity and the clamp still gives 1.0, so the block breaks
            // on the first hit.
            newDamage = Math.min(currentDamage + (1.0f / swingsNeeded) + 1.0e-5f, 1.0f);
            // The game time is stored with the damage; onServerTick passes the current time to the
            // shared fade and purge.
            SharedBlockDamageManager.setDamage(level, pos, newDamage, level.getGameTime());
            // Shared progress is shown with the per-position compat crack instead of this player's
            // own crack.
            MiningState.sendCompatCrack(level, pos, BlockDamageManager.damageToStage(newDamage));
            if (sendClientImpactFeedback) {
                MiningFeedback.sendImpactFeedbackPacket(
                        player, pos, state, isCorrectTool, isCorrectTier, swingDelay, newDamage < 1.0f);
            }
            // The block is read again, and that state, not the one from the start of the impact,
            // is destroyed and passed to the effects and cooldown.
            if (newDamage >= 1.0f) {
                BlockState curState = level.getBlockState(pos);
                if (!curState.isAir()) {
                    MiningState.clearCompatCrack(level, pos);
                    DestroyAttemptResult result = attemptDestroyBlock(player, level, pos, curState);
                    if (result == DestroyAttemptResult.TREECHOP_PROGRESS) {
                        return; // cooldown + swing reset by handleTreeChopProgress
                    }
                    if (result == DestroyAttemptResult.FAILED) {
                        // With auto-vanilla fallback enabled, the third failure at this position
                        // forces a vanilla break and ends the impact here.
                        if (handleStuckBlock(player, level, pos, curState, tool)) {
                            return;
                        }
                        // A failed destroy drops damage to 0.9 instead of leaving it at 1.0, so
                        // later swings climb back and retry. For example, with swingsNeeded 4 one
                        // more swing gives 0.9 + 0.25, clamped to 1.0.
                        SharedBlockDamageManager.setDamage(level, pos, 0.9f, level.getGameTime());
                        MiningState.sendCompatCrack(level, pos, BlockDamageManager.damageToStage(0.9f));
                        return;
                    }
                    MiningFeedback.playBreakEffects(level, pos, curState);
                    SharedBlockDamageManager.clearDamage(level, pos);
                    // A completed incremental break uses a cooldown base of 3.
                    MiningState.setCooldown(uuid, MiningRules.getPostBreakCooldown(player, curState, pos, tool, 3));
                } else {
                    // The block vanished before the final hit, so only the leftover crack and
                    // shared damage are removed.
                    MiningState.clearCompatCrack(level, pos);
                    SharedBlockDamageManager.clearDamage(level, pos);
                }
            }
        } else {
            currentDamage = BlockDamageManager.getDamage(player, pos);
            // Same formula as the shared branch. A fresh block with swingsNeeded 3 goes to about
            // 0.33334, then 0.66669, then clamps to 1.0.
            newDamage = Math.min(currentDamage + (1.0f / swingsNeeded) + 1.0e-5f, 1.0f);
            BlockDamageManager.setDamage(player, pos, newDamage, level.getGameTime());
            MiningState.sendCrack(player, level, pos, BlockDamageManager.damageToStage(newDamage));
            if (sendClientImpactFeedback) {
                MiningFeedback.sendImpactFeedbackPacket(
                        player, pos, state, isCorrectTool, isCorrectTier, swingDelay, newDamage < 1.0f);
            }
            if (newDamage >= 1.0f) {
                BlockState curState = level.getBlockState(pos);
                if (!curState.isAir()) {
                    MiningState.clearCrack(player, level);
                    DestroyAttemptResult result = attemptDestroyBlock(player, level, pos, curState);
                    if (result == DestroyAttemptResult.TREECHOP_PROGRESS) {
                        return; // cooldown + swing reset by handleTreeChopProgress
                    }
                    if (result == DestroyAttemptResult.FAILED) {
                        if (handleStuckBlock(player, level, pos, curState, tool)) {
                            return;
                        }
                        // Same 0.9 retry level as the shared branch. With swingsNeeded 8, one more
                        // swing (0.9 + 0.125) reaches 1.0; with 20 it takes two (0.95001, then
                        // 1.0).
                        BlockDamageManager.setDamage(player, pos, 0.9f, level.getGameTime());
                        MiningState.sendCrack(player, level, pos, BlockDamageManager.damageToStage(0.9f));
                        return;
                    }
                    MiningFeedback.playBreakEffects(level, pos, curState);
                    // The crack was already cleared before the destroy attempt, so only the damage
                    // entry is removed here.
                    BlockDamageManager.clearDamage(player);
                    MiningState.setCooldown(uuid, MiningRules.getPostBreakCooldown(player, curState, pos, tool, 3));
                } else {
                    MiningState.clearCrack(player, level);
                    BlockDamageManager.clearDamage(player);
                }
            }
        }
    }

    /**
     * Destroys through the player's game mode and, if that fails, retries non-leaf foliage with
     * the manual path. It then checks whether tree-chop handling changed the position. A detected
     * change overrides the destroy result, so even a chop that removed the block reports
     * TREECHOP_PROGRESS.
     */
    private static DestroyAttemptResult attemptDestroyBlock(
            ServerPlayer player, ServerLevel level, BlockPos pos, BlockState stateBefore) {
        // The snapshot is taken before destroying because the later comparison is made against it.
        TreeChopSnapshot before = captureTreeChopSnapshot(level, pos, stateBefore);
        boolean destroyed = destroyBlockWithEffectiveTool(player, pos);
        if (!destroyed && isFallbackFoliageBlock(stateBefore)) {
            destroyed = destroyFallbackFoliageBlock(player, level, pos, stateBefore);
        }
        if (handleTreeChopProgress(player, level, pos, before)) {
            return DestroyAttemptResult.TREECHOP_PROGRESS;
        }
        return destroyed ? DestroyAttemptResult.DESTROYED : DestroyAttemptResult.FAILED;
    }

    /**
     * Leaves get no second attempt; only other foliage is retried manually.
     */
    private static boolean isFallbackFoliageBlock(BlockState state) {
        return MiningTargets.isFoliageBlock(state)
                && !MiningTargets.isLeafBlock(state);
    }

    /**
     * The comparison works on the string form, so block-entity NBT saved without metadata is part
     * of it. A missing block entity adds an empty part.
     */
    private static TreeChopSnapshot captureTreeChopSnapshot(ServerLevel level, BlockPos pos, BlockState state) {
        boolean managed = TreeChopCompat.isManagedByTreeChop(state);
        boolean woodLike = MiningTargets.isWoodLikeBlock(state);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        String blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
        String blockEntityData = "";
        if (blockEntity != null) {
            blockEntityData = blockEntity.saveWithoutMetadata(level.registryAccess()).toString();
        }
        return new TreeChopSnapshot(managed, woodLike, blockId + "|" + state + "|" + blockEntityData);
    }

    private static boolean handleTreeChopProgress(
            ServerPlayer player,
            ServerLevel level,
            BlockPos pos,
            TreeChopSnapshot before) {
        // The after-state is read from the level again, so a block turned into air or into another
        // block counts as a change.
        TreeChopSnapshot after = captureTreeChopSnapshot(level, pos, level.getBlockState(pos));
        // The snapshot counts only when tree-chop manages the block before or after the attempt.
        // Unmanaged blocks never report progress, even if they changed.
        boolean treeChopRelevant = before.managed() || after.managed()
                || (before.woodLike() && after.managed());
        if (!treeChopRelevant || Objects.equals(before.signature(), after.signature())) {
            return false;
        }

        // The chop counts as a completed hit: progress is reset, the cooldown is set to 1, and a
        // new swing starts with the delay for whatever block now stands there.
        MiningState.clearCrack(player, level);
        if (MiningState.useSharedBlockProgress()) {
            SharedBlockDamageManager.clearDamage(level, pos);
            MiningState.clearCompatCrack(level, pos);
        } else {
            BlockDamageManager.clearDamage(player);
        }
        MiningState.setCooldown(player.getUUID(), 1);
        SwingManager.triggerSwing(player, MiningRules.getSwingDelay(
                player,
                level.getBlockState(pos),
                pos,
                SimpleSmithingOverhaulCompat.effectiveMiningTool(player.getMainHandItem())));
        return true;
    }

    /**
     * A tool the smithing compat reports as broken is taken out of the hand for the destroy, so
     * the break runs with an empty main hand. It is put back afterwards.
     */
    private static boolean destroyBlockWithEffectiveTool(ServerPlayer player, BlockPos pos) {
        ItemStack held = player.getMainHandItem();
        if (!SimpleSmithingOverhaulCompat.isBrokenTool(held)) {
            return player.gameMode.destroyBlock(pos);
        }

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        try {
            return player.gameMode.destroyBlock(pos);
        } finally {
            // The stack is restored only if the hand is still empty, so an item placed there
            // during the destroy is not overwritten. The menu broadcast then resyncs the slot.
            if (player.getMainHandItem().isEmpty()) {
                player.setItemInHand(InteractionHand.MAIN_HAND, held);
            }
            player.inventoryMenu.broadcastChanges();
        }
    }

    /**
     * Breaks foliage by hand after the game mode refused, repeating the steps of a player break:
     * restriction and game-master checks, the break event, playerWillDestroy, removal, destroy,
     * tool use and drops. Each refusal resends the real block to the client and returns false.
     */
    private static boolean destroyFallbackFoliageBlock(
            ServerPlayer player,
            ServerLevel level,
            BlockPos pos,
            BlockState stateBefore) {
        BlockState currentState = level.getBlockState(pos);
        // An already-empty position counts as destroyed; a different block in its place counts as
        // a failure.
        if (currentState.isAir() || !currentState.is(stateBefore.getBlock())) {
            return currentState.isAir();
        }

        if (player.blockActionRestricted(level, pos, player.gameMode.getGameModeForPlayer())) {
            player.connection.send(new ClientboundBlockUpdatePacket(pos, currentState));
            return false;
        }

        if (currentState.getBlock() instanceof GameMasterBlock
                && !player.canUseGameMasterBlocks()) {
            player.connection.send(new ClientboundBlockUpdatePacket(pos, currentState));
            return false;
        }

        BlockEvent.BreakEvent breakEvent =
                new BlockEvent.BreakEvent(level, pos, currentState, player);
        NeoForge.EVENT_BUS.post(breakEvent);
        if (breakEvent.isCanceled()) {
            player.connection.send(new ClientboundBlockUpdatePacket(pos, currentState));
            return false;
        }

        ItemStack held = SimpleSmithingOverhaulCompat.effectiveMiningTool(player.getMainHandItem());
        // Drops use a copy taken before mineBlock, so they see the tool as it was before it wore
        // down.
        ItemStack heldBeforeBreak = held.copy();
        BlockEntity blockEntity = level.getBlockEntity(pos);
        // playerWillDestroy may return a different state, and that returned state is used for the
        // harvest check, removal and drops.
        BlockState destroyedState = currentState.getBlock().playerWillDestroy(level, pos, currentState, player);
        boolean willHarvest = destroyedState.canHarvestBlock(level, pos, player);
        FluidState fluidState = level.getFluidState(pos);
        boolean removed = destroyedState.onDestroyedByPlayer(level, pos, player, willHarvest, fluidState);
        if (!removed) {
            player.connection.send(new ClientboundBlockUpdatePacket(pos, currentState));
            return false;
        }

        // destroy and tool use run only after onDestroyedByPlayer reported the block removed.
        destroyedState.getBlock().destroy(level, pos, destroyedState);
        // An empty hand skips mineBlock; the stack here is the compat's effective tool.
        if (!held.isEmpty()) {
            held.mineBlock(level, destroyedState, pos, player);
        }
        if (willHarvest) {
            destroyedState.getBlock().playerDestroy(level, player, pos, destroyedState, blockEntity, heldBeforeBreak);
        }
        return true;
    }

    /**
     * Runs raw resolution, then trunk-shell redirection, which passes null straight through.
     */
    private static BlockHitResult resolveMiningHit(ServerPlayer player, ServerLevel level) {
        return redirectTrunkShellHit(level, resolveMiningHitRaw(player, level));
    }

    private static BlockHitResult redirectTrunkShellHit(ServerLevel level, BlockHitResult hit) {
        if (hit == null) {
            return null;
        }
        BlockPos pos = hit.getBlockPos();
        BlockPos corePos = DynamicTreesCompat.resolveTrunkShellCorePos(level, pos, level.getBlockState(pos));
        // The compat returns the same position for blocks that are not trunk shells, and the
        // original hit is kept then.
        if (corePos.equals(pos)) {
            return hit;
        }
        // Only the position changes; the location, face and inside flag come from the original
        // hit.
        return new BlockHitResult(hit.getLocation(), hit.getDirection(), corePos, hit.isInside());
    }

    /**
     * Picks the target in priority order: a tracked foliage target, then the server's own block
     * pick within interaction range, then any tracked target. An entity in the way gives null. The
     * pick ignores fluids, so a water surface does not stop it.
     */
    private static BlockHitResult resolveMiningHitRaw(ServerPlayer player, ServerLevel level) {
        // A tracked foliage target takes priority over normal block picking.
        BlockHitResult trackedFoliageHit = resolveTrackedTarget(player, level, true);
        if (trackedFoliageHit != null) {
            return trackedFoliageHit;
        }

        double interactionRange = player.blockInteractionRange();
        HitResult hit = player.pick(interactionRange, 1.0F, false);
        if (hit.getType() == HitResult.Type.BLOCK) {
            BlockHitResult blockHit = (BlockHitResult) hit;
            return isEntityObstructingMining(player, level, blockHit.getLocation()) ? null : blockHit;
        }
        // An entity hit ends the search without consulting the tracked block, so aiming at a mob
        // never mines the block behind it.
        if (hit.getType() == HitResult.Type.ENTITY) {
            return null;
        }

        // A miss from the server pick can still use any non-air tracked block that passes the
        // reach and obstruction checks.
        return resolveTrackedTarget(player, level, false);
    }

    /**
     * Checks the tracked target against the world and reach. It rejects air, non-foliage when
     * foliageOnly is set, anything beyond range plus the grace distance, and targets blocked by an
     * entity.
     */
    private static BlockHitResult resolveTrackedTarget(ServerPlayer player, ServerLevel level, boolean foliageOnly) {
        SwingManager.Target trackedTarget = SwingManager.getTrackedHit(player);
        if (trackedTarget == null) {
            return null;
        }

        BlockPos trackedPos = trackedTarget.pos();
        BlockState trackedState = level.getBlockState(trackedPos);
        if (trackedState.isAir() || (foliageOnly && !MiningTargets.isFoliageBlock(trackedState))) {
            return null;
        }

        Vec3 eyePos = player.getEyePosition();
        double interactionRange = player.blockInteractionRange();
        AABB box = new AABB(trackedPos);
        // The tracked location is used only within 0.75 blocks of the block's box; otherwise the
        // block centre is used. For example, a location 2 blocks off the block is replaced by its
        // centre.
        Vec3 hitLocation = box.inflate(0.75).contains(trackedTarget.location())
                ? trackedTarget.location()
                : Vec3.atCenterOf(trackedPos);
        // Clamping the eye into the box gives the block's nearest point, so reach is measured to
        // its surface rather than its centre.
        double clampedX = Math.max(box.minX, Math.min(eyePos.x, box.maxX));
        double clampedY = Math.max(box.minY, Math.min(eyePos.y, box.maxY));
        double clampedZ = Math.max(box.minZ, Math.min(eyePos.z, box.maxZ));
        double distanceToBlock = eyePos.distanceToSqr(clampedX, clampedY, clampedZ);
        double distanceToHit = eyePos.distanceToSqr(hitLocation);
        double allowedDistance = interactionRange + CLIENT_TARGET_GRACE_DISTANCE;
        if (distanceToBlock > (allowedDistance * allowedDistance)
                || distanceToHit > (allowedDistance * allowedDistance)) {
            return null;
        }

        if (isEntityObstructingMining(player, level, hitLocation)) {
            return null;
        }

        // Tracked targets are built with the inside flag set to false.
        return new BlockHitResult(hitLocation, trackedTarget.direction(), trackedPos, false);
    }

    /**
     * Returns true when a pickable, non-spectator entity lies on the segment from the eye to the
     * target, no farther than the target. A target at the eye position counts as unobstructed.
     */
    private static boolean isEntityObstructingMining(ServerPlayer player, ServerLevel level, Vec3 targetLocation) {
        Vec3 eyePos = player.getEyePosition();
        Vec3 delta = targetLocation.subtract(eyePos);
        double maxDistanceSqr = delta.lengthSqr();
        if (maxDistanceSqr <= 0.0) {
            return false;
        }

        // The search box spans the path from the player's box toward the target, plus a one-block
        // margin, so entities near the line are candidates.
        AABB searchBox = player.getBoundingBox()
                .expandTowards(delta)
                .inflate(1.0);

        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(
                player,
                eyePos,
                targetLocation,
                searchBox,
                MiningServerLogic::isMiningObstructionCandidate,
                maxDistanceSqr
        );
        return entityHit != null;
    }

    /**
     * Spectators and non-pickable entities never block mining.
     */
    private static boolean isMiningObstructionCandidate(Entity entity) {
        return entity.isPickable() && !entity.isSpectator();
    }

    /**
     * Called on each failed block break attempt when auto-vanilla fallback is
     * enabled. Once {@value #STUCK_BLOCK_FAILURE_THRESHOLD} failures have been
     * recorded for the block, attempts a vanilla block break as a fallback and
     * clears the mining progress whether or not that succeeds.
     * Returns {@code true} if the fallback ran.
     */
    private static boolean handleStuckBlock(
            ServerPlayer player, ServerLevel level,
            BlockPos pos, BlockState state, ItemStack tool) {
        // With the fallback disabled no failures are recorded, and the incremental path keeps
        // falling back to 0.9 after each failed break.
        if (!MiningConfig.autoVanillaFallback()) {
            return false;
        }

        // Failures are recorded per player and position. Counts 1 and 2 return false, and the
        // third runs the fallback.
        int failures = MiningState.recordBreakFailure(player.getUUID(), pos);
        if (failures < STUCK_BLOCK_FAILURE_THRESHOLD) {
            return false;
        }

        boolean broke = false;
        // Vanilla destroy is still subject to the unbreakable check, permissions and the break
        // event. As in a vanilla break, drops need the harvest check and come from the tool as it
        // was, which then wears down.
        if (!state.isAir() && !MiningRules.isUnbreakable(state, player, pos)
                && mayBreakBlock(player, level, pos, state)) {
            boolean willHarvest = state.canHarvestBlock(level, pos, player);
            BlockEntity blockEntity = level.getBlockEntity(pos);
            ItemStack heldBeforeBreak = tool.copy();
            // dropBlock is false because drops come only from playerDestroy below, and only when
            // willHarvest held.
            broke = level.destroyBlock(pos, false, player);
            if (broke) {
                // The tool passed in is worn after a successful break, while heldBeforeBreak keeps
                // the unworn copy for drops.
                tool.mineBlock(level, state, pos, player);
                if (willHarvest) {
                    state.getBlock().playerDestroy(level, player, pos, state, blockEntity, heldBeforeBreak);
                }
                MiningFeedback.playBreakEffects(level, pos, state);
            }
        }

        // Cleanup and a base-5 cooldown run even when the fallback could not break the block, so
        // the failure count restarts and the player waits out the cooldown either way.
        clearBlockProgress(player, level, pos);
        MiningState.clearBreakFailures(player.getUUID());
        MiningState.setCooldown(player.getUUID(), MiningRules.getPostBreakCooldown(player, state, pos, tool, 5));
        return true;
    }

    /**
     * Repeats the permission checks of a player break and posts the break event. Any refusal
     * resends the real block state to the client.
     */
    private static boolean mayBreakBlock(ServerPlayer player, ServerLevel level, BlockPos pos, BlockState state) {
        if (!player.mayInteract(level, pos)
                || player.blockActionRestricted(level, pos, player.gameMode.getGameModeForPlayer())
                || (state.getBlock() instanceof GameMasterBlock && !player.canUseGameMasterBlocks())) {
            player.connection.send(new ClientboundBlockUpdatePacket(pos, state));
            return false;
        }
        BlockEvent.BreakEvent breakEvent = new BlockEvent.BreakEvent(level, pos, state, player);
        NeoForge.EVENT_BUS.post(breakEvent);
        if (breakEvent.isCanceled()) {
            player.connection.send(new ClientboundBlockUpdatePacket(pos, state));
            return false;
        }
        return true;
    }

    /**
     * Clears the player's crack and then, depending on the progress mode, either the shared damage
     * at pos or this player's per-player damage.
     */
    private static void clearBlockProgress(ServerPlayer player, ServerLevel level, BlockPos pos) {
        MiningState.clearCrack(player, level);
        if (MiningState.useSharedBlockProgress()) {
            SharedBlockDamageManager.clearDamage(level, pos);
            MiningState.clearCompatCrack(level, pos);
        } else {
            BlockDamageManager.clearDamage(player);
        }
    }
}
