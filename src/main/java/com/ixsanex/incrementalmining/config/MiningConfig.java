/*
 * Declares the mod's server and client settings on two NeoForge ModConfigSpec builders and exposes
 * each value through a static accessor. Java runs static initializers in textual order, so every
 * value field defines itself on its builder before the static block appends the sounds section and
 * builds both specs. The sound settings are generated from the SoundKey enum into an EnumMap and
 * read back through sound(key). Most accessors return the stored value unchanged.
 * damageMultiplier() scales its value by a fixed baseline, and three swing helpers derive booleans
 * from the single animation-mode setting.
 */
package com.ixsanex.incrementalmining.config;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

public class MiningConfig {

    /**
     * The three modes are compared by useDirectSwingAnimation(), useVanillaSwingAnimation() and
     * modifySwingAnimation(). DIRECT is the stored default, and NONE is the only mode for which
     * modifySwingAnimation() is false.
     */
    public enum SwingAnimationMode {
        DIRECT, VANILLA, NONE
    }

    /**
     * Selects between the per-category sounds held in the sounds section and vanilla block sounds.
     * The stored default is INCREMENTAL.
     */
    public enum BlockImpactSoundMode {
        INCREMENTAL, VANILLA
    }

    // Scales the configured multiplier in damageMultiplier(); damageMultiplierConfig() returns the raw value
    private static final float DAMAGE_MULTIPLIER_BASELINE = 1.2f;

    /**
     * The builders must stay declared above every value field. Static initializers run top to
     * bottom, so moving them lower would leave them null when the value fields call define on
     * them.
     */
    private static final ModConfigSpec.Builder SERVER_BUILDER = new ModConfigSpec.Builder();
    private static final ModConfigSpec.Builder CLIENT_BUILDER = new ModConfigSpec.Builder();
    /**
     * Filled once in the static block with exactly one entry per SoundKey constant, so a lookup
     * for any constant finds its config value.
     */
    private static final Map<SoundKey, ModConfigSpec.ConfigValue<String>> SOUND_VALUES = new EnumMap<>(SoundKey.class);

    // ================= SERVER =================
    public static final ModConfigSpec.BooleanValue ENABLED =
            SERVER_BUILDER
                    .comment("Enable or disable the mod")
                    .translation("config.incrementalmining.enabled")
                    .define("enabled", true);

    /**
     * Bounded to 4 to 40 ticks inclusive. The presets write 12, 7 and 18, all inside that range.
     */
    public static final ModConfigSpec.IntValue SWING_INTERVAL =
            SERVER_BUILDER
                    .comment("Base ticks between each swing")
                    .translation("config.incrementalmining.swingInterval")
                    .defineInRange("swingInterval", 12, 4, 40);

    /**
     * Stored raw and bounded to 0.1 to 10.0. Because damageMultiplier() multiplies by 1.2, the
     * effective value spans 0.12 to 12.0.
     */
    public static final ModConfigSpec.DoubleValue DAMAGE_MULTIPLIER =
            SERVER_BUILDER
                    .comment("Mining damage multiplier")
                    .translation("config.incrementalmining.damageMultiplier")
                    .defineInRange("damageMultiplier", 1.0, 0.1, 10.0);

    /**
     * Bounded to 0.0 to 2.0. A step of 0 makes Efficiency levels add nothing through this setting.
     */
    public static final ModConfigSpec.DoubleValue EFFICIENCY_TIER_STEP =
            SERVER_BUILDER
                    .comment("Swing-speed bonus per Efficiency level")
                    .translation("config.incrementalmining.efficiencyTierStep")
                    .defineInRange("efficiencyTierStep", 0.25D, 0.0D, 2.0D);

    public static final ModConfigSpec.DoubleValue HASTE_TIER_STEP =
            SERVER_BUILDER
                    .comment("Swing-speed bonus per Haste level")
                    .translation("config.incrementalmining.hasteTierStep")
                    .defineInRange("hasteTierStep", 0.25D, 0.0D, 2.0D);

    /**
     * Changes where the Efficiency and Haste steps above are applied, to damage rather than swing
     * speed, while the step sizes themselves stay the same.
     */
    public static final ModConfigSpec.BooleanValue MINING_SPEED_BONUSES_BOOST_DAMAGE =
            SERVER_BUILDER
                    .comment("Efficiency/Haste boost damage per swing instead of swing speed")
                    .translation("config.incrementalmining.miningSpeedBonusesBoostDamage")
                    .define("miningSpeedBonusesBoostDamage", false);

    public static final ModConfigSpec.BooleanValue AUTO_VANILLA_FALLBACK =
            SERVER_BUILDER
                    .comment("Auto-break blocks that get stuck instead of freezing them")
                    .translation("config.incrementalmining.autoVanillaFallback")
                    .define("autoVanillaFallback", true);

    public static final ModConfigSpec.BooleanValue WATER_SPLASH_EFFECTS =
            SERVER_BUILDER
                    .comment("Splash effects when swinging at or under water")
                    .translation("config.incrementalmining.waterSplashEffects")
                    .define("waterSplashEffects", true);

    public static final ModConfigSpec.BooleanValue RESPECT_EXTERNAL_BREAK_SPEED =
            SERVER_BUILDER
                    .comment("Respect mining-speed changes from other mods")
                    .translation("config.incrementalmining.respectExternalBreakSpeed")
                    .define("respectExternalBreakSpeed", true);

    public static final ModConfigSpec.BooleanValue MULTI_MINE_GRADUAL_RESTORE =
            SERVER_BUILDER
                    .comment("Restore Multi Mine crack progress gradually instead of all at once")
                    .translation("config.incrementalmining.multiMineGradualRestore")
                    .define("multiMineGradualRestore", true);

    public static final ModConfigSpec.BooleanValue VANILLA_FOLIAGE_BREAKING =
            SERVER_BUILDER
                    .comment("Use vanilla-style rapid breaking for foliage")
                    .translation("config.incrementalmining.vanillaFoliageBreaking")
                    .define("vanillaFoliageBreaking", false);

    /**
     * The validator only checks that each element is a String. Whether an entry names a real block
     * or tag is not checked here and is left to the code that reads vanillaMiningBlocks().
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> VANILLA_MINING_BLOCKS =
            SERVER_BUILDER
                    .comment("Block IDs or #tags to mine with vanilla/modded behavior instead")
                    .translation("config.incrementalmining.vanillaMiningBlocks")
                    .defineListAllowEmpty("vanillaMiningBlocks", List.of(), value -> value instanceof String);

    public static final ModConfigSpec.ConfigValue<List<? extends String>> VANILLA_MINING_TOOLS =
            SERVER_BUILDER
                    .comment("Tool IDs or #tags to mine with vanilla behavior while held")
                    .translation("config.incrementalmining.vanillaMiningTools")
                    .defineListAllowEmpty("vanillaMiningTools", List.of(), value -> value instanceof String);

    public static final ModConfigSpec.ConfigValue<List<? extends String>> FORCE_UNBREAKABLE_BLOCKS =
            SERVER_BUILDER
                    .comment("Block IDs or #tags to always treat as unbreakable")
                    .translation("config.incrementalmining.forceUnbreakableBlocks")
                    .defineListAllowEmpty("forceUnbreakableBlocks", List.of(), value -> value instanceof String);

    public static final ModConfigSpec.EnumValue<BlockImpactSoundMode> BLOCK_IMPACT_SOUND_MODE =
            SERVER_BUILDER
                    .comment("Use Incremental Mining sounds or vanilla block sounds")
                    .translation("config.incrementalmining.blockImpactSoundMode")
                    .defineEnum("blockImpactSoundMode", BlockImpactSoundMode.INCREMENTAL);

    /**
     * Entries are kept as raw "block=sound" strings. Nothing here splits or validates them, so a
     * malformed entry is stored as typed.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BLOCK_IMPACT_SOUND_OVERRIDES =
            SERVER_BUILDER
                    .comment("Per-block/#tag impact sound overrides (block=sound)")
                    .translation("config.incrementalmining.blockImpactSoundOverrides")
                    .defineListAllowEmpty("blockImpactSoundOverrides", List.of(), value -> value instanceof String);

    // ================= CLIENT =================
    public static final ModConfigSpec.BooleanValue FLAT_TOOL_RAISE =
            CLIENT_BUILDER
                    .comment("Disable the slow first-person tool-raise animation")
                    .translation("config.incrementalmining.flatToolRaise")
                    .define("flatToolRaise", false);

    public static final ModConfigSpec.EnumValue<SwingAnimationMode> SWING_ANIMATION_MODE =
            CLIENT_BUILDER
                    .comment("How mining swing animations are handled")
                    .translation("config.incrementalmining.swingAnimationMode")
                    .defineEnum("swingAnimationMode", SwingAnimationMode.DIRECT);

    /**
     * Bounded to 0 to 20 ticks. The presets write 0, 4 and 5.
     */
    public static final ModConfigSpec.IntValue SWING_IMPACT_OFFSET =
            CLIENT_BUILDER
                    .comment("Ticks before a swing lands its hit")
                    .translation("config.incrementalmining.swingImpactOffset")
                    .defineInRange("swingImpactOffset", 0, 0, 20);

    public static final ModConfigSpec.BooleanValue SWING_IMPACT_OFFSET_ONLY_WITH_TOOLS =
            CLIENT_BUILDER
                    .comment("Only apply swing impact offset when holding a mining tool")
                    .translation("config.incrementalmining.swingImpactOffsetOnlyWithTools")
                    .define("swingImpactOffsetOnlyWithTools", false);

    public static final ModConfigSpec.BooleanValue OVERRIDE_PUNCHING =
            CLIENT_BUILDER
                    .comment("Use the punch animation for non-tool mining")
                    .translation("config.incrementalmining.overridePunching")
                    .define("overridePunching", false);

    // ================= BUILD =================
    public static final ModConfigSpec SERVER_SPEC;
    /**
     * Both specs are blank finals assigned exactly once, in the static block below, after all
     * value fields have registered on their builders.
     */
    public static final ModConfigSpec CLIENT_SPEC;

    static {
        // Every sound entry is defined between push and pop, so they all sit under the sounds
        // section. The pop closes that section before the spec is built.
        SERVER_BUILDER.push("sounds");
        SERVER_BUILDER.translation("incrementalmining.configuration.sounds");
        // Iterates in declaration order. Each constant's key string is distinct, so no two defines
        // share a path inside the section.
        for (SoundKey soundKey : SoundKey.values()) {
            SOUND_VALUES.put(
                    soundKey,
                    SERVER_BUILDER
                            .comment(soundKey.comment)
                            .translation(soundKey.translation)
                            .define(soundKey.key, soundKey.defaultSound)
            );
        }
        SERVER_BUILDER.pop();

        // Built last, because these specs cover only what was defined on each builder up to this
        // point.
        SERVER_SPEC = SERVER_BUILDER.build();
        CLIENT_SPEC = CLIENT_BUILDER.build();
    }

    // ================= ACCESSORS =================
    public static boolean enabled() {
        return ENABLED.get();
    }

    public static int swingInterval() {
        return SWING_INTERVAL.get();
    }

    /**
     * Multiplies the stored value by the 1.2 baseline. For example, 1.0 becomes 1.2 and PUNCHY's
     * 0.5 becomes 0.6.
     */
    public static float damageMultiplier() {
        return DAMAGE_MULTIPLIER.get().floatValue() * DAMAGE_MULTIPLIER_BASELINE;
    }

    /**
     * Returns the same stored value without the baseline, so 1.3 stays 1.3 here while
     * damageMultiplier() gives 1.56.
     */
    public static float damageMultiplierConfig() {
        return DAMAGE_MULTIPLIER.get().floatValue();
    }

    public static float efficiencyTierStep() {
        return EFFICIENCY_TIER_STEP.get().floatValue();
    }

    public static float hasteTierStep() {
        return HASTE_TIER_STEP.get().floatValue();
    }

    public static boolean miningSpeedBonusesBoostDamage() {
        return MINING_SPEED_BONUSES_BOOST_DAMAGE.get();
    }

    public static boolean respectExternalBreakSpeed() {
        return RESPECT_EXTERNAL_BREAK_SPEED.get();
    }

    public static boolean autoVanillaFallback() {
        return AUTO_VANILLA_FALLBACK.get();
    }

    public static boolean multiMineGradualRestore() {
        return MULTI_MINE_GRADUAL_RESTORE.get();
    }

    public static boolean waterSplashEffects() {
        return WATER_SPLASH_EFFECTS.get();
    }

    public static boolean vanillaFoliageBreaking() {
        return VANILLA_FOLIAGE_BREAKING.get();
    }

    public static boolean flatToolRaise() {
        return FLAT_TOOL_RAISE.get();
    }

    public static SwingAnimationMode swingAnimationMode() {
        return SWING_ANIMATION_MODE.get();
    }

    public static int swingImpactOffset() {
        return SWING_IMPACT_OFFSET.get();
    }

    public static boolean swingImpactOffsetOnlyWithTools() {
        return SWING_IMPACT_OFFSET_ONLY_WITH_TOOLS.get();
    }

    public static boolean overridePunching() {
        return OVERRIDE_PUNCHING.get();
    }

    /**
     * True only for DIRECT. It is mutually exclusive with useVanillaSwingAnimation() because both
     * read the same enum value.
     */
    public static boolean useDirectSwingAnimation() {
        return swingAnimationMode() == SwingAnimationMode.DIRECT;
    }

    public static boolean useVanillaSwingAnimation() {
        return swingAnimationMode() == SwingAnimationMode.VANILLA;
    }

    /**
     * True for both DIRECT and VANILLA and false only for NONE. It is therefore true whenever
     * either of the two helpers above is true.
     */
    public static boolean modifySwingAnimation() {
        return swingAnimationMode() != SwingAnimationMode.NONE;
    }

    /**
     * Returns the list exactly as the config value holds it; the "block=sound" entries are not
     * parsed here.
     */
    public static List<? extends String> blockImpactSoundOverrides() {
        return BLOCK_IMPACT_SOUND_OVERRIDES.get();
    }

    public static List<? extends String> vanillaMiningBlocks() {
        return VANILLA_MINING_BLOCKS.get();
    }

    public static List<? extends String> vanillaMiningTools() {
        return VANILLA_MINING_TOOLS.get();
    }

    public static List<? extends String> forceUnbreakableBlocks() {
        return FORCE_UNBREAKABLE_BLOCKS.get();
    }

    public static BlockImpactSoundMode blockImpactSoundMode() {
        return BLOCK_IMPACT_SOUND_MODE.get();
    }

    /**
     * Looks up the handle created for this key in the static block and reads its current string.
     * The result is whatever the sounds section holds, which is the constant's default sound until
     * it is changed.
     */
    public static String sound(SoundKey key) {
        return SOUND_VALUES.get(key).get();
    }

    /**
     * Each constant supplies the path inside the sounds section, a translation key, the comment
     * text and a default sound ID. Several constants share a default, for instance the copper
     * break sound for metal, iron, gold and copper ores, yet each remains a separate setting.
     */
    public enum SoundKey {
        METAL("metal", "config.incrementalmining.soundMetal",
                "Metal block sound", "minecraft:block.copper.break"),
        STONE("stone", "config.incrementalmining.soundStone",
                "Stone block sound", "minecraft:block.stone.break"),
        WOOD("wood", "config.incrementalmining.soundWood",
                "Wood block sound", "minecraft:block.bamboo_wood.break"),
        SAND("sand", "config.incrementalmining.soundSand",
                "Sand/gravel sound", "minecraft:block.sand.break"),
        DIRT("dirt", "config.incrementalmining.soundDirt",
                "Dirt/grass sound", "minecraft:block.rooted_dirt.break"),
        GLASS("glass", "config.incrementalmining.soundGlass",
                "Glass/ice sound", "minecraft:block.glass.break"),
        COAL_ORE("coal_ore", "config.incrementalmining.soundCoalOre",
                "Coal ore sound", "minecraft:block.calcite.break"),
        IRON_ORE("iron_ore", "config.incrementalmining.soundIronOre",
                "Iron ore sound", "minecraft:block.copper.break"),
        GOLD_ORE("gold_ore", "config.incrementalmining.soundGoldOre",
                "Gold ore sound", "minecraft:block.copper.break"),
        DIAMOND_ORE("diamond_ore", "config.incrementalmining.soundDiamondOre",
                "Diamond ore sound", "minecraft:block.netherite_block.break"),
        EMERALD_ORE("emerald_ore", "config.incrementalmining.soundEmeraldOre",
                "Emerald ore sound", "minecraft:block.netherite_block.break"),
        LAPIS_ORE("lapis_ore", "config.incrementalmining.soundLapisOre",
                "Lapis ore sound", "minecraft:block.calcite.break"),
        REDSTONE_ORE("redstone_ore", "config.incrementalmining.soundRedstoneOre",
                "Redstone ore sound", "minecraft:block.stone.break"),
        COPPER_ORE("copper_ore", "config.incrementalmining.soundCopperOre",
                "Copper ore sound", "minecraft:block.copper.break"),
        NETHER_QUARTZ_ORE("nether_quartz_ore", "config.incrementalmining.soundNetherQuartzOre",
                "Nether quartz ore sound", "minecraft:block.netherrack.break"),
        NETHER_GOLD_ORE("nether_gold_ore", "config.incrementalmining.soundNetherGoldOre",
                "Nether gold ore sound", "minecraft:block.netherrack.break"),
        ANCIENT_DEBRIS("ancient_debris", "config.incrementalmining.soundAncientDebris",
                "Ancient debris sound", "minecraft:block.netherite_block.break"),
        DEEPSLATE_COAL_ORE("deepslate_coal_ore", "config.incrementalmining.soundDeepslateCoalOre",
                "Deepslate coal ore sound", "minecraft:block.calcite.break"),
        DEEPSLATE_IRON_ORE("deepslate_iron_ore", "config.incrementalmining.soundDeepslateIronOre",
                "Deepslate iron ore sound", "minecraft:block.copper.break"),
        DEEPSLATE_GOLD_ORE("deepslate_gold_ore", "config.incrementalmining.soundDeepslateGoldOre",
                "Deepslate gold ore sound", "minecraft:block.copper.break"),
        DEEPSLATE_DIAMOND_ORE("deepslate_diamond_ore", "config.incrementalmining.soundDeepslateDiamondOre",
                "Deepslate diamond ore sound", "minecraft:block.netherite_block.break"),
        DEEPSLATE_EMERALD_ORE("deepslate_emerald_ore", "config.incrementalmining.soundDeepslateEmeraldOre",
                "Deepslate emerald ore sound", "minecraft:block.netherite_block.break"),
        DEEPSLATE_LAPIS_ORE("deepslate_lapis_ore", "config.incrementalmining.soundDeepslateLapisOre",
                "Deepslate lapis ore sound", "minecraft:block.calcite.break"),
        DEEPSLATE_REDSTONE_ORE("deepslate_redstone_ore", "config.incrementalmining.soundDeepslateRedstoneOre",
                "Deepslate redstone ore sound", "minecraft:block.deepslate.break"),
        DEEPSLATE_COPPER_ORE("deepslate_copper_ore", "config.incrementalmining.soundDeepslateCopperOre",
                "Deepslate copper ore sound", "minecraft:block.copper.break"),
        WATER_SURFACE("water_surface", "config.incrementalmining.soundWaterSurface",
                "Surface water swing sound", "minecraft:entity.generic.splash"),
        WATER_UNDERWATER("water_underwater", "config.incrementalmining.soundWaterUnderwater",
                "Underwater swing sound", "minecraft:entity.player.swim");

        /**
         * These fields are private, but the enclosing MiningConfig static block can still read
         * them because a nested type's private members are accessible throughout its top-level
         * class.
         */
        private final String key;
        private final String translation;
        private final String comment;
        private final String defaultSound;

        /**
         * Stores the four strings unchanged. They are read only when the static block defines the
         * sound entries.
         */
        SoundKey(String key, String translation, String comment, String defaultSound) {
            this.key = key;
            this.translation = translation;
            this.comment = comment;
            this.defaultSound = defaultSound;
        }
    }
}
