/*
 * Keeps server-side mining damage for each block, grouped by dimension, in one static map that
 * every method reads and writes. setDamage records a hit and schedules fading. tickFades takes the
 * current game time, lowers each idle block by one crack stage per step, and reports new stages or
 * removals through its two callbacks. purgeStaleDamage drops entries whose block has turned to air
 * or that have gone unhit for too long. A dimension map that empties is removed, so a missing
 * inner map means there is no damage in that dimension.
 */
package com.ixsanex.incrementalmining.mining;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.ObjIntConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public final class SharedBlockDamageManager {
    /**
     * Ticks since the last hit after which purgeStaleDamage drops an entry. tickFades resets
     * lastHit on every fade step, so an entry that is still fading is not purged for age while its
     * block remains.
     */
    private static final long STALE_TICKS = 200L;
    /**
     * Idle ticks after a hit before the first fade step; each later step waits FADE_STEP_TICKS.
     * For example, a hit at tick 1000 first fades at 1040, then at 1060, 1080 and so on.
     */
    private static final long FADE_DELAY_TICKS = 40L;
    private static final long FADE_STEP_TICKS = 20L;
    /**
     * Keyed by dimension, then by immutable block position. A missing inner map and a missing
     * entry both read as zero damage.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Entry>> DAMAGE_BY_DIMENSION = new HashMap<>();

    private SharedBlockDamageManager() {
    }

    /**
     * A block with no entry returns 0, so a never-hit block and a fully faded block look the same
     * to callers.
     */
    public static float getDamage(ServerLevel level, BlockPos pos) {
        Entry entry = getEntry(level, pos);
        return entry == null ? 0.0f : entry.damage;
    }

    public static void setDamage(ServerLevel level, BlockPos pos, float damage, long time) {
        Map<BlockPos, Entry> byBlock = DAMAGE_BY_DIMENSION.computeIfAbsent(level.dimension(), ignored -> new HashMap<>());
        Entry entry = byBlock.get(pos);
        if (entry == null) {
            entry = new Entry();
            // Only the first hit for a position inserts a key, and it inserts an immutable copy,
            // since a mutable BlockPos changed after insertion would no longer hash to its slot.
            byBlock.put(pos.immutable(), entry);
        }
        entry.damage = damage;
        entry.lastHit = time;
        // Every hit pushes the first fade back to FADE_DELAY_TICKS from now, so a block that is
        // being mined keeps its damage.
        entry.nextFadeTick = time + FADE_DELAY_TICKS;
    }

    public static void clearDamage(ServerLevel level, BlockPos pos) {
        Map<BlockPos, Entry> byBlock = DAMAGE_BY_DIMENSION.get(level.dimension());
        if (byBlock == null) {
            return;
        }
        byBlock.remove(pos);
        // Removing the emptied dimension map keeps the rule that stored inner maps are never
        // empty.
        if (byBlock.isEmpty()) {
            DAMAGE_BY_DIMENSION.remove(level.dimension());
        }
    }

    public static void tickFades(ServerLevel level, long gameTime, ObjIntConsumer<BlockPos> crackUpdater, Consumer<BlockPos> crackClearer) {
        Map<BlockPos, Entry> byBlock = DAMAGE_BY_DIMENSION.get(level.dimension());
        if (byBlock == null || byBlock.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<BlockPos, Entry>> iterator = byBlock.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, Entry> mapEntry = iterator.next();
            BlockPos pos = mapEntry.getKey();
            Entry entry = mapEntry.getValue();
            // A block that has turned to air loses its entry and its crack at once, whether or not
            // a fade is due.
            if (level.getBlockState(pos).isAir()) {
                iterator.remove();
                crackClearer.accept(pos);
                continue;
            }
            if (gameTime < entry.nextFadeTick) {
                continue;
            }
            // Drop one crack stage; entries below stage 0 are removed entirely
            int newStage = BlockDamageManager.damageToStage(entry.damage) - 1;
            if (newStage < 0) {
                iterator.remove();
                crackClearer.accept(pos);
                continue;
            }
            // Damage is replaced by a tenth of the new stage, for example stage 4 becomes 0.4, so
            // the next fade steps down from that stage and not from the raw hit value.
            entry.damage = newStage / 10.0f;
            entry.lastHit = gameTime;
            // Later steps come every FADE_STEP_TICKS, and the updater receives the new stage so
            // the crack can be redrawn.
            entry.nextFadeTick = gameTime + FADE_STEP_TICKS;
            crackUpdater.accept(pos, newStage);
        }
        if (byBlock.isEmpty()) {
            DAMAGE_BY_DIMENSION.remove(level.dimension());
        }
    }

    public static void purgeStaleDamage(ServerLevel level, Consumer<BlockPos> clearedPosConsumer) {
        Map<BlockPos, Entry> byBlock = DAMAGE_BY_DIMENSION.get(level.dimension());
        if (byBlock == null || byBlock.isEmpty()) {
            return;
        }
        long gameTime = level.getGameTime();
        Iterator<Map.Entry<BlockPos, Entry>> iterator = byBlock.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, Entry> mapEntry = iterator.next();
            BlockPos pos = mapEntry.getKey();
            Entry entry = mapEntry.getValue();
            // Keep entries whose block still exists and was hit recently
            if (!level.getBlockState(pos).isAir() && gameTime - entry.lastHit < STALE_TICKS) {
                continue;
            }
            // Reached when the block is air or when gameTime - lastHit is 200 or more; for
            // example, a block last hit at tick 1000 is purged from tick 1200 on.
            iterator.remove();
            clearedPosConsumer.accept(pos);
        }
        if (byBlock.isEmpty()) {
            DAMAGE_BY_DIMENSION.remove(level.dimension());
        }
    }

    /**
     * Drops damage for every dimension without calling any crack callback.
     */
    public static void clearAll() {
        DAMAGE_BY_DIMENSION.clear();
    }

    private static Entry getEntry(ServerLevel level, BlockPos pos) {
        Map<BlockPos, Entry> byBlock = DAMAGE_BY_DIMENSION.get(level.dimension());
        return byBlock == null ? null : byBlock.get(pos);
    }

    private static final class Entry {
        private float damage;
        private long lastHit;
        private long nextFadeTick;
    }
}
