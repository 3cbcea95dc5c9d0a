/*
 * Holds the loader ids of optional mods and reports whether each is loaded by asking the NeoForge
 * mod list. Each id is checked by at least one method, and the quake check accepts either of two
 * ids.
 */
package com.ixsanex.incrementalmining.compat;

import net.neoforged.fml.ModList;

public final class ModCompatibility {
    /**
     * These ids must match the loader's mod ids exactly. They are public so that other code, such
     * as MiningQuakesCompat.init, tests the same strings.
     */
    public static final String DYNAMIC_TREES_MOD_ID = "dynamictrees";
    public static final String MULTI_MINE_MOD_ID = "multimine";
    public static final String PUNCHY_MOD_ID = "punchy";
    public static final String TREE_CHOP_MOD_ID = "treechop";
    public static final String MINING_QUAKES_MOD_ID = "mining_quakes";
    public static final String MINING_AND_PLACING_ANIMATIONS_MOD_ID = "mining_and_placing_animations";
    public static final String BETTER_COMBAT_MOD_ID = "bettercombat";
    public static final String SABLE_MOD_ID = "sable";
    public static final String SABLE_BAREHANDED_MOD_ID = "sablebarehanded";
    public static final String SIMPLE_SMITHING_OVERHAUL_MOD_ID = "simple_smithing_overhaul";

    /**
     * Has no instances; every member is static.
     */
    private ModCompatibility() {
    }

    public static boolean isMultiMineLoaded() {
        return ModList.get().isLoaded(MULTI_MINE_MOD_ID);
    }

    public static boolean isDynamicTreesLoaded() {
        return ModList.get().isLoaded(DYNAMIC_TREES_MOD_ID);
    }

    public static boolean isPunchyLoaded() {
        return ModList.get().isLoaded(PUNCHY_MOD_ID);
    }

    public static boolean isTreeChopLoaded() {
        return ModList.get().isLoaded(TREE_CHOP_MOD_ID);
    }

    /**
     * True if either the legacy or the newer animation mod is present. MiningQuakesCompat uses
     * this as its gate and then chooses a mode.
     */
    public static boolean isMiningQuakesLoaded() {
        return ModList.get().isLoaded(MINING_QUAKES_MOD_ID)
                || ModList.get().isLoaded(MINING_AND_PLACING_ANIMATIONS_MOD_ID);
    }

    public static boolean isMiningAndPlacingAnimationsLoaded() {
        return ModList.get().isLoaded(MINING_AND_PLACING_ANIMATIONS_MOD_ID);
    }

    public static boolean isBetterCombatLoaded() {
        return ModList.get().isLoaded(BETTER_COMBAT_MOD_ID);
    }

    public static boolean isSableLoaded() {
        return ModList.get().isLoaded(SABLE_MOD_ID);
    }

    public static boolean isSableBarehandedLoaded() {
        return ModList.get().isLoaded(SABLE_BAREHANDED_MOD_ID);
    }

    public static boolean isSimpleSmithingOverhaulLoaded() {
        return ModList.get().isLoaded(SIMPLE_SMITHING_OVERHAUL_MOD_ID);
    }
}
