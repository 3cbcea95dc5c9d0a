/*
 * Tracks one block-damage entry per player, so a player holds progress on only a single block at a
 * time: setDamage on a new position replaces the entry, and getDamage returns 0 for any position
 * other than the tracked one.
 */
package com.ixsanex.incrementalmining.mining;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

public class BlockDamageManager {
    public static class Entry {
        public BlockPos pos;
        public float damage;
        public long lastHit;

        public Entry(BlockPos pos, long time) {
            this.pos = pos;
            this.damage = 0f;
            this.lastHit = time;
        }
    }

    private static final Map<UUID, Entry> PLAYER_DAMAGE = new HashMap<>();

    public static float getDamage(ServerPlayer player, BlockPos pos) {
        Entry e = PLAYER_DAMAGE.get(player.getUUID());
        if (e != null && e.pos.equals(pos)) {
            return e.damage;
        }
        return 0f;
    }

    public static void setDamage(ServerPlayer player, BlockPos pos, float damage, long time) {
        UUID id = player.getUUID();
        Entry e = PLAYER_DAMAGE.get(id);
        if (e == null || !e.pos.equals(pos)) {
            e = new Entry(pos, time);
            PLAYER_DAMAGE.put(id, e);
        }
        e.damage = damage;
        e.lastHit = time;
    }

    public static void remove(ServerPlayer player) {
        PLAYER_DAMAGE.remove(player.getUUID());
    }

    public static void remove(ServerPlayer player, BlockPos pos) {
        Entry e = PLAYER_DAMAGE.get(player.getUUID());
        // The position check keeps a removal for a block the player already left from wiping
        // progress on the block now being mined.
        if (e != null && e.pos.equals(pos)) {
            PLAYER_DAMAGE.remove(player.getUUID());
        }
    }

    public static void clearDamage(ServerPlayer player) {
        PLAYER_DAMAGE.remove(player.getUUID());
    }

    public static void clearAll() {
        PLAYER_DAMAGE.clear();
    }

    public static int damageToStage(float damage) {
        // Damage is scaled to crack stages and capped: 0.35 gives 3, and 1.0 or more gives 9.
        return Math.min((int) (damage * 10), 9);
    }
}
