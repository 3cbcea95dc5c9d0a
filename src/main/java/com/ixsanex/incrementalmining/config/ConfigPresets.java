/*
 * Writes one of four named presets into the static MiningConfig value handles, then saves the
 * loaded config so the new values persist. Client values cover swing animation and punching, and
 * server values cover gameplay such as swing interval and damage. Each ModConfig receives only the
 * half that matches its type. The entry point taking both configs checks and writes each one
 * independently, while the single-config entry point dispatches on the config's own type. Values
 * are set before save because save writes whatever the loaded config holds at that moment.
 */
package com.ixsanex.incrementalmining.config;

import net.neoforged.fml.config.ModConfig;

public final class ConfigPresets {
    /**
     * Each constant needs a case in both preset switches. These are non-exhaustive switch
     * statements, so a constant without a case would set nothing, yet the config would still be
     * saved and reported as applied.
     */
    public enum Preset {
        DEFAULT,
        PUNCHY,
        VINTAGE_ANIMATIONS,
        VANILLA
    }

    private ConfigPresets() {
    }

    /**
     * Returns true when at least one config was written. A null, unloaded or wrong-typed argument
     * is skipped, so passing the server config in the client slot writes nothing for that slot.
     */
    public static boolean apply(ModConfig clientConfig, ModConfig serverConfig, Preset preset) {
        boolean applied = false;
        if (isUsableConfig(clientConfig, ModConfig.Type.CLIENT)) {
            applyClientPreset(preset);
            clientConfig.getLoadedConfig().save();
            applied = true;
        }
        if (isUsableConfig(serverConfig, ModConfig.Type.SERVER)) {
            applyServerPreset(preset);
            serverConfig.getLoadedConfig().save();
            applied = true;
        }
        return applied;
    }

    public static boolean apply(ModConfig config, Preset preset) {
        // A missing or unloaded config yields false before any value is touched.
        if (config == null || config.getLoadedConfig() == null) {
            return false;
        }
        switch (config.getType()) {
            case CLIENT -> applyClientPreset(preset);
            case SERVER -> applyServerPreset(preset);
            // Any other config type returns here, so no preset is written and nothing is saved.
            default -> {
                return false;
            }
        }
        config.getLoadedConfig().save();
        return true;
    }

    private static boolean isUsableConfig(ModConfig config, ModConfig.Type expectedType) {
        return config != null && config.getLoadedConfig() != null && config.getType() == expectedType;
    }

    /**
     * DEFAULT keeps direct animation with no impact delay. PUNCHY and VINTAGE_ANIMATIONS share
     * every value except the impact offset, 4 versus 5 ticks. VANILLA sets NONE, which makes
     * modifySwingAnimation() return false.
     */
    private static void applyClientPreset(Preset preset) {
        switch (preset) {
            case DEFAULT -> {
                MiningConfig.FLAT_TOOL_RAISE.set(false);
                MiningConfig.SWING_ANIMATION_MODE.set(MiningConfig.SwingAnimationMode.DIRECT);
                MiningConfig.SWING_IMPACT_OFFSET.set(0);
                MiningConfig.SWING_IMPACT_OFFSET_ONLY_WITH_TOOLS.set(false);
                MiningConfig.OVERRIDE_PUNCHING.set(false);
            }
            case PUNCHY -> {
                MiningConfig.FLAT_TOOL_RAISE.set(false);
                MiningConfig.SWING_ANIMATION_MODE.set(MiningConfig.SwingAnimationMode.VANILLA);
                MiningConfig.SWING_IMPACT_OFFSET.set(4);
                MiningConfig.SWING_IMPACT_OFFSET_ONLY_WITH_TOOLS.set(true);
                MiningConfig.OVERRIDE_PUNCHING.set(true);
            }
            case VINTAGE_ANIMATIONS -> {
                MiningConfig.FLAT_TOOL_RAISE.set(false);
                MiningConfig.SWING_ANIMATION_MODE.set(MiningConfig.SwingAnimationMode.VANILLA);
                MiningConfig.SWING_IMPACT_OFFSET.set(5);
                MiningConfig.SWING_IMPACT_OFFSET_ONLY_WITH_TOOLS.set(true);
                MiningConfig.OVERRIDE_PUNCHING.set(true);
            }
            case VANILLA -> {
                MiningConfig.FLAT_TOOL_RAISE.set(false);
                MiningConfig.SWING_ANIMATION_MODE.set(MiningConfig.SwingAnimationMode.NONE);
                MiningConfig.SWING_IMPACT_OFFSET.set(0);
                MiningConfig.SWING_IMPACT_OFFSET_ONLY_WITH_TOOLS.set(false);
                MiningConfig.OVERRIDE_PUNCHING.set(false);
            }
        }
    }

    /**
     * Only VANILLA turns ENABLED off, and every preset writes 0.25 to both tier steps. Example:
     * VINTAGE_ANIMATIONS stores 1.3, which damageMultiplier() reads as 1.3 × 1.2 = 1.56, applied
     * with a swing every 18 ticks.
     */
    private static void applyServerPreset(Preset preset) {
        switch (preset) {
            case DEFAULT -> {
                MiningConfig.ENABLED.set(true);
                MiningConfig.SWING_INTERVAL.set(12);
                MiningConfig.DAMAGE_MULTIPLIER.set(1.0D);
                MiningConfig.EFFICIENCY_TIER_STEP.set(0.25D);
                MiningConfig.HASTE_TIER_STEP.set(0.25D);
                MiningConfig.MINING_SPEED_BONUSES_BOOST_DAMAGE.set(false);
                MiningConfig.VANILLA_FOLIAGE_BREAKING.set(false);
            }
            case PUNCHY -> {
                MiningConfig.ENABLED.set(true);
                MiningConfig.SWING_INTERVAL.set(7);
                MiningConfig.DAMAGE_MULTIPLIER.set(0.5D);
                MiningConfig.EFFICIENCY_TIER_STEP.set(0.25D);
                MiningConfig.HASTE_TIER_STEP.set(0.25D);
                MiningConfig.MINING_SPEED_BONUSES_BOOST_DAMAGE.set(false);
                MiningConfig.VANILLA_FOLIAGE_BREAKING.set(false);
            }
            case VINTAGE_ANIMATIONS -> {
                MiningConfig.ENABLED.set(true);
                MiningConfig.SWING_INTERVAL.set(18);
                MiningConfig.DAMAGE_MULTIPLIER.set(1.3D);
                MiningConfig.EFFICIENCY_TIER_STEP.set(0.25D);
                MiningConfig.HASTE_TIER_STEP.set(0.25D);
                MiningConfig.MINING_SPEED_BONUSES_BOOST_DAMAGE.set(false);
                MiningConfig.VANILLA_FOLIAGE_BREAKING.set(true);
            }
            case VANILLA -> {
                MiningConfig.ENABLED.set(false);
                MiningConfig.SWING_INTERVAL.set(12);
                MiningConfig.DAMAGE_MULTIPLIER.set(1.0D);
                MiningConfig.EFFICIENCY_TIER_STEP.set(0.25D);
                MiningConfig.HASTE_TIER_STEP.set(0.25D);
                MiningConfig.MINING_SPEED_BONUSES_BOOST_DAMAGE.set(false);
                MiningConfig.VANILLA_FOLIAGE_BREAKING.set(true);
            }
        }
    }
}
