/*
 * Keeps per-player mining state in static maps keyed by player UUID, shared by every caller of
 * this class: break cooldown ticks, each player's crack overlay id and position, the last config
 * signature sent to the client, a water-swing flag, a queue of delayed block impacts and a count
 * of repeated break failures. Callers set, tick and read these entries as play goes on.
 * clearPlayerTracking drops one player's entries from all eight maps, and clearAll empties them.
 * Crack overlays reach clients through ServerLevel.destroyBlockProgress, where stage -1 removes an
 * overlay.
 */
package com.ixsanex.incrementalmining.events;

import com.ixsanex.incrementalmining.compat.ModCompatibility;
import com.ixsanex.incrementalmining.config.MiningConfig;
import com.ixsanex.incrementalmining.network.packet.ConfigSyncPacket;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

final class MiningState {
    private static final Map<UUID, Integer> BREAK_COOLDOWNS = new HashMap<>();
    private static final Map<UUID, Integer> PLAYER_CRACK_ID = new HashMap<>();
    private static final Map<UUID, BlockPos> PLAYER_CRACK_POS = new HashMap<>();
    private static final Map<UUID, String> PLAYER_SYNCED_CONFIG = new HashMap<>();
    private static final Map<UUID, Boolean> WATER_SWING_TRIGGERED = new HashMap<>();
    private static final Map<UUID, Deque<PendingImpact>> PENDING_IMPACTS = new HashMap<>();
    private static final Map<UUID, BlockPos> BREAK_FAILURE_POS = new HashMap<>();
    private static final Map<UUID, Integer> BREAK_FAILURE_COUNT = new HashMap<>();
    /**
     * Counter for per-player crack ids; each player not yet in PLAYER_CRACK_ID takes the next
     * value, and neither clearPlayerTracking nor clearAll resets it, so a player who rejoins gets
     * a fresh id.
     */
    private static int nextCrackId = 2_000_000;

    private MiningState() {
    }

    static boolean useSharedBlockProgress() {
        return ModCompatibility.isMultiMineLoaded();
    }

    static void syncVanillaFoliageConfig(ServerPlayer player) {
        boolean currentValue = MiningConfig.vanillaFoliageBreaking();
        List<String> vanillaMiningBlocks = MiningConfig.vanillaMiningBlocks().stream()
                .map(String::trim)
                .filter(entry -> !entry.isEmpty())
                .toList();
        List<String> vanillaMiningTools = MiningConfig.vanillaMiningTools().stream()
                .map(String::trim)
                .filter(entry -> !entry.isEmpty())
                .toList();
        // Blank entries are dropped and the rest trimmed first, so whitespace-only config edits
        // keep the same signature; e.g. foliage on, blocks [" minecraft:stone ", ""] and no tools
        // give "true|blocks=minecraft:stone|tools=".
        String signature = currentValue
                + "|blocks=" + String.join("\n", vanillaMiningBlocks)
                + "|tools=" + String.join("\n", vanillaMiningTools);
        String lastValue = PLAYER_SYNCED_CONFIG.get(player.getUUID());
        // The first call for a player finds no stored value and always sends; later calls send
        // only when the signature changed.
        if (signature.equals(lastValue)) {
            return;
        }
        PacketDistributor.sendToPlayer(
                player,
                new ConfigSyncPacket(
                        currentValue,
                        vanillaMiningBlocks,
                        vanillaMiningTools
                )
        );
        PLAYER_SYNCED_CONFIG.put(player.getUUID(), signature);
    }

    static void tickCooldown(UUID playerId) {
        // Returning null from computeIfPresent removes the entry, so a cooldown of 2 reads 1, then
        // 0, then is removed on the next tick; getCooldown reports 0 for both the zero and the
        // removed state.
        BREAK_COOLDOWNS.computeIfPresent(playerId, (key, value) -> value > 0 ? value - 1 : null);
    }

    static int getCooldown(UUID playerId) {
        return BREAK_COOLDOWNS.getOrDefault(playerId, 0);
    }

    static void setCooldown(UUID playerId, int ticks) {
        BREAK_COOLDOWNS.put(playerId, ticks);
    }

    static void clearCooldown(UUID playerId) {
        BREAK_COOLDOWNS.remove(playerId);
    }

    static void queuePendingImpact(UUID playerId, BlockPos pos, long executeAtGameTime) {
        // The position is stored immutable so a mutable BlockPos the caller reuses cannot shift a
        // queued impact; appending keeps impacts in the order they were queued.
        PENDING_IMPACTS.computeIfAbsent(playerId, ignored -> new ArrayDeque<>())
                .addLast(new PendingImpact(pos.immutable(), executeAtGameTime));
    }

    /**
     * Returns the live deque, so callers poll it in place; it is null when nothing was ever queued
     * or after clearing.
     */
    static Deque<PendingImpact> getPendingImpacts(UUID playerId) {
        return PENDING_IMPACTS.get(playerId);
    }

    static void clearPendingImpacts(UUID playerId) {
        PENDING_IMPACTS.remove(playerId);
    }

    static int recordBreakFailure(UUID playerId, BlockPos pos) {
        BlockPos last = BREAK_FAILURE_POS.get(playerId);
        // Counts consecutive failures at one position: failures at A, A, B return 1, 2, 1, since a
        // different position restarts the count.
        int count = (last != null && last.equals(pos))
                ? BREAK_FAILURE_COUNT.getOrDefault(playerId, 0) + 1
                : 1;
        BREAK_FAILURE_POS.put(playerId, pos.immutable());
        BREAK_FAILURE_COUNT.put(playerId, count);
        return count;
    }

    static void clearBreakFailures(UUID playerId) {
        BREAK_FAILURE_POS.remove(playerId);
        BREAK_FAILURE_COUNT.remove(playerId);
    }

    static boolean markWaterSwingTriggered(UUID playerId) {
        // True only for the first mark since the last clear; putIfAbsent leaves the flag set, so
        // later calls return false.
        return WATER_SWING_TRIGGERED.putIfAbsent(playerId, Boolean.TRUE) == null;
    }

    static void clearWaterSwingTriggered(UUID playerId) {
        WATER_SWING_TRIGGERED.remove(playerId);
    }

    static void sendCrack(ServerPlayer player, ServerLevel level, BlockPos pos, int stage) {
        int crackId = getPlayerCrackId(player);
        BlockPos oldPos = PLAYER_CRACK_POS.get(player.getUUID());
        // Each player has one overlay id, so the overlay at the previous position is removed with
        // stage -1 before drawing at the new one.
        if (oldPos != null && !oldPos.equals(pos)) {
            level.destroyBlockProgress(crackId, oldPos, -1);
        }
        level.destroyBlockProgress(crackId, pos, stage);
        PLAYER_CRACK_POS.put(player.getUUID(), pos.immutable());
    }

    static void clearCrack(ServerPlayer player, ServerLevel level) {
        BlockPos pos = PLAYER_CRACK_POS.remove(player.getUUID());
        if (pos != null) {
            level.destroyBlockProgress(getPlayerCrackId(player), pos, -1);
        }
    }

    static void sendCompatCrack(ServerLevel level, BlockPos pos, int stage) {
        level.destroyBlockProgress(getCompatCrackId(pos), pos, stage);
    }

    static void clearCompatCrack(ServerLevel level, BlockPos pos) {
        level.destroyBlockProgress(getCompatCrackId(pos), pos, -1);
    }

    static BlockPos getCurrentCrackPos(ServerPlayer player) {
        return PLAYER_CRACK_POS.get(player.getUUID());
    }

    /**
     * Forgetting the synced signature makes the next syncVanillaFoliageConfig resend to this
     * player; overlays already shown in the world are not removed here.
     */
    static void clearPlayerTracking(ServerPlayer player) {
        UUID id = player.getUUID();
        BREAK_COOLDOWNS.remove(id);
        PLAYER_CRACK_ID.remove(id);
        PLAYER_CRACK_POS.remove(id);
        PLAYER_SYNCED_CONFIG.remove(id);
        WATER_SWING_TRIGGERED.remove(id);
        PENDING_IMPACTS.remove(id);
        BREAK_FAILURE_POS.remove(id);
        BREAK_FAILURE_COUNT.remove(id);
    }

    static void clearAll() {
        BREAK_COOLDOWNS.clear();
        PLAYER_CRACK_ID.clear();
        PLAYER_CRACK_POS.clear();
        PLAYER_SYNCED_CONFIG.clear();
        WATER_SWING_TRIGGERED.clear();
        PENDING_IMPACTS.clear();
        BREAK_FAILURE_POS.clear();
        BREAK_FAILURE_COUNT.clear();
    }

    private static int getPlayerCrackId(ServerPlayer player) {
        return PLAYER_CRACK_ID.computeIfAbsent(player.getUUID(), ignored -> nextCrackId++);
    }

    /**
     * The id depends only on the position, so sendCompatCrack and clearCompatCrack for the same
     * position address the same overlay whichever player caused it.
     */
    private static int getCompatCrackId(BlockPos pos) {
        return 1_000_000 + pos.hashCode();
    }

    record PendingImpact(BlockPos pos, long executeAtGameTime) {
    }
}
