/*
 * Holds client-side mining settings read by the input handler, plus a per-thread sound flag. The
 * three settings are volatile and always replaced whole, with lists copied by List.copyOf, so a
 * reader sees either the old list or the new one. The sound flag is ThreadLocal, so setting it on
 * one thread leaves other threads at false.
 */
package com.ixsanex.incrementalmining.client;

import java.util.List;

public class ClientState {
    private static volatile boolean vanillaFoliageBreaking = false;
    private static volatile List<String> vanillaMiningBlocks = List.of();
    private static volatile List<String> vanillaMiningTools = List.of();
    private static final ThreadLocal<Boolean> PLAYING_INCREMENTAL_MINING_SOUND = ThreadLocal.withInitial(() -> false);

    public static boolean vanillaFoliageBreaking() {
        return vanillaFoliageBreaking;
    }

    public static void setVanillaFoliageBreaking(boolean value) {
        vanillaFoliageBreaking = value;
    }

    public static List<String> vanillaMiningBlocks() {
        return vanillaMiningBlocks;
    }

    public static void setVanillaMiningBlocks(List<String> value) {
        // List.copyOf throws NullPointerException for a null list or any null element.
        vanillaMiningBlocks = List.copyOf(value);
    }

    public static List<String> vanillaMiningTools() {
        return vanillaMiningTools;
    }

    public static void setVanillaMiningTools(List<String> value) {
        vanillaMiningTools = List.copyOf(value);
    }

    public static boolean isPlayingIncrementalMiningSound() {
        return PLAYING_INCREMENTAL_MINING_SOUND.get();
    }

    public static void setPlayingIncrementalMiningSound(boolean value) {
        PLAYING_INCREMENTAL_MINING_SOUND.set(value);
    }
}
