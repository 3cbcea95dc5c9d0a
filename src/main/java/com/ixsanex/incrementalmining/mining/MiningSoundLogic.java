/*
 * Chooses the sound event for a mining impact on a block, and an optional sound for a tool and
 * block pairing. resolveBlockImpactSound runs a fixed chain of checks. First comes a per-block
 * override from MiningOverrideConfig. Next, any hit or break sound outside the minecraft namespace
 * is used. Then, unless the mode is VANILLA, an archetype key is picked from tags and SoundType
 * and looked up in MiningConfig. Last comes the block's own hit or break sound, or stone hit.
 * Configured IDs are checked against the sound registry before use, and the class keeps no state
 * of its own, reading config on every call.
 */
package com.ixsanex.incrementalmining.mining;

import com.ixsanex.incrementalmining.config.MiningConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;

public final class MiningSoundLogic {
    /**
     * Private constructor so the class is used only through its static methods.
     */
    private MiningSoundLogic() {
    }

    // Priority: per-block override, then non-vanilla block sounds, then configured archetype sounds.
    public static SoundEvent resolveBlockImpactSound(BlockState state, LevelReader level, BlockPos pos, Entity entity) {
        SoundEvent overrideSound = MiningOverrideConfig.resolveBlockImpactSoundOverride(state);
        if (overrideSound != null) {
            return overrideSound;
        }

        // The SoundType is read with level, position and entity so position-dependent sound types
        // are respected; every later step reuses this one value.
        SoundType soundType = state.getSoundType(level, pos, entity);
        SoundEvent customSound = resolveCustomImpactSound(soundType);
        if (customSound != null) {
            return customSound;
        }

        // VANILLA mode skips the archetype config, but a non-minecraft sound found just above
        // still takes precedence.
        if (MiningConfig.blockImpactSoundMode() == MiningConfig.BlockImpactSoundMode.VANILLA) {
            return vanillaSoundOrFallback(soundType);
        }

        MiningConfig.SoundKey archetypeSound = resolveArchetypeSoundKey(state, soundType);
        if (archetypeSound != null) {
            // The block's vanilla sound is the fallback when the configured ID for the archetype
            // is empty, unparsable, unregistered or unusable.
            return configuredSound(archetypeSound, vanillaSoundOrFallback(soundType));
        }

        // Reached only when no archetype matches the block's tags or SoundType.
        return vanillaSoundOrFallback(soundType);
    }

    public static SoundEvent resolveToolImpactSound(ItemStack tool, BlockState state) {
        // An axe on a wood-like block gets the cherry wood break sound, but leaf blocks are
        // excluded even if MiningTargets treats them as wood-like.
        if (MiningTargets.isAxe(tool) && MiningTargets.isWoodLikeBlock(state) && !MiningTargets.isLeafBlock(state)) {
            return SoundEvents.CHERRY_WOOD_BREAK;
        }

        if (MiningTargets.isShovel(tool) && MiningTargets.isLooseBlock(state)) {
            return SoundEvents.SAND_PLACE;
        }

        // Null means no tool-specific sound applies to this pair.
        return null;
    }

    /**
     * Public entry point to the same registry-validated lookup used for archetype keys.
     */
    public static SoundEvent resolveConfiguredSound(MiningConfig.SoundKey key, SoundEvent fallback) {
        return configuredSound(key, fallback);
    }

    /**
     * Hit sound is preferred, then break sound, then STONE_HIT, so a usable sound is returned even
     * for blocks with empty or unregistered sounds.
     */
    private static SoundEvent vanillaSoundOrFallback(SoundType soundType) {
        if (isUsableSound(soundType.getHitSound())) {
            return soundType.getHitSound();
        }

        if (isUsableSound(soundType.getBreakSound())) {
            return soundType.getBreakSound();
        }

        return SoundEvents.STONE_HIT;
    }

    /**
     * Returns a sound only when it is usable and outside the minecraft namespace, otherwise null
     * so the caller moves on to the next step of the chain.
     */
    private static SoundEvent resolveCustomImpactSound(SoundType soundType) {
        if (isCustomSound(soundType.getHitSound())) {
            return soundType.getHitSound();
        }

        if (isCustomSound(soundType.getBreakSound())) {
            return soundType.getBreakSound();
        }

        return null;
    }

    /**
     * Checks run in order and the first match wins. For example, an ore with DEEPSLATE sound type
     * gets an ore key rather than STONE, and an anvil-tagged block becomes METAL before any other
     * test.
     */
    private static MiningConfig.SoundKey resolveArchetypeSoundKey(BlockState state, SoundType soundType) {
        if (MiningTargets.isOreBlock(state) || state.is(Blocks.ANCIENT_DEBRIS) || state.is(Blocks.NETHER_QUARTZ_ORE)) {
            return resolveOreSoundKey(state, soundType);
        }

        if (isMetalSound(soundType) || state.is(BlockTags.ANVIL)) {
            return MiningConfig.SoundKey.METAL;
        }

        if (isWoodSound(soundType) || isConcreteWoodTag(state)) {
            return MiningConfig.SoundKey.WOOD;
        }

        // A dirt-tagged block whose SoundType is SAND or GRAVEL skips this branch and falls
        // through to DIRT below. Sand, concrete powder, gravel and powder snow become SAND
        // whatever their SoundType.
        if ((isLooseSound(soundType) && !isConcreteDirtTag(state)) || isConcreteLooseTag(state)) {
            return MiningConfig.SoundKey.SAND;
        }

        if (isDirtSound(soundType) || isConcreteDirtTag(state) || MiningTargets.isLeafBlock(state) || MiningTargets.isFoliageBlock(state)) {
            return MiningConfig.SoundKey.DIRT;
        }

        if (isGlassSound(soundType) || state.is(BlockTags.ICE) || state.is(BlockTags.SMELTS_TO_GLASS)) {
            return MiningConfig.SoundKey.GLASS;
        }

        if (isStoneSound(soundType) || state.is(BlockTags.BASE_STONE_OVERWORLD) || state.is(BlockTags.BASE_STONE_NETHER)) {
            return MiningConfig.SoundKey.STONE;
        }

        return null;
    }

    private static SoundEvent configuredSound(MiningConfig.SoundKey key, SoundEvent fallback) {
        // Each failure returns the fallback: a null or empty ID, an ID ResourceLocation cannot
        // parse, an unregistered ID, or an unusable registered sound.
        String soundId = MiningConfig.sound(key);
        if (soundId == null || soundId.isEmpty()) {
            return fallback;
        }

        ResourceLocation location = ResourceLocation.tryParse(soundId);
        if (location == null) {
            return fallback;
        }

        // Registration is checked first so get is only called for IDs the sound registry contains.
        if (!BuiltInRegistries.SOUND_EVENT.containsKey(location)) {
            return fallback;
        }

        SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(location);
        return isUsableSound(sound) ? sound : fallback;
    }

    private static MiningConfig.SoundKey resolveOreSoundKey(BlockState state, SoundType soundType) {
        // The deepslate variant is chosen from the SoundType, not from a tag. For example, a
        // COAL_ORES block with DEEPSLATE sound type maps to DEEPSLATE_COAL_ORE, and the same tag
        // with any other sound maps to COAL_ORE.
        boolean deepslate = soundType == SoundType.DEEPSLATE;

        // Single blocks are tested before the ore tags so they keep their own keys even if a later
        // tag also contains them.
        if (state.is(Blocks.ANCIENT_DEBRIS)) {
            return MiningConfig.SoundKey.ANCIENT_DEBRIS;
        }

        if (state.is(Blocks.NETHER_QUARTZ_ORE)) {
            return MiningConfig.SoundKey.NETHER_QUARTZ_ORE;
        }

        if (state.is(Blocks.NETHER_GOLD_ORE)) {
            return MiningConfig.SoundKey.NETHER_GOLD_ORE;
        }

        if (state.is(BlockTags.COAL_ORES)) {
            return deepslate ? MiningConfig.SoundKey.DEEPSLATE_COAL_ORE : MiningConfig.SoundKey.COAL_ORE;
        }

        if (state.is(BlockTags.IRON_ORES)) {
            return deepslate ? MiningConfig.SoundKey.DEEPSLATE_IRON_ORE : MiningConfig.SoundKey.IRON_ORE;
        }

        if (state.is(BlockTags.GOLD_ORES)) {
            return deepslate ? MiningConfig.SoundKey.DEEPSLATE_GOLD_ORE : MiningConfig.SoundKey.GOLD_ORE;
        }

        if (state.is(BlockTags.DIAMOND_ORES)) {
            return deepslate ? MiningConfig.SoundKey.DEEPSLATE_DIAMOND_ORE : MiningConfig.SoundKey.DIAMOND_ORE;
        }

        if (state.is(BlockTags.EMERALD_ORES)) {
            return deepslate ? MiningConfig.SoundKey.DEEPSLATE_EMERALD_ORE : MiningConfig.SoundKey.EMERALD_ORE;
        }

        if (state.is(BlockTags.LAPIS_ORES)) {
            return deepslate ? MiningConfig.SoundKey.DEEPSLATE_LAPIS_ORE : MiningConfig.SoundKey.LAPIS_ORE;
        }

        if (state.is(BlockTags.REDSTONE_ORES)) {
            return deepslate ? MiningConfig.SoundKey.DEEPSLATE_REDSTONE_ORE : MiningConfig.SoundKey.REDSTONE_ORE;
        }

        if (state.is(BlockTags.COPPER_ORES)) {
            return deepslate ? MiningConfig.SoundKey.DEEPSLATE_COPPER_ORE : MiningConfig.SoundKey.COPPER_ORE;
        }

        // An ore that isOreBlock accepts but no listed tag matches uses the STONE key.
        return MiningConfig.SoundKey.STONE;
    }

    /**
     * A sound is usable only if it has a location registered in the sound registry, is not
     * SoundEvents.EMPTY, and its path is not "intentionally_empty".
     */
    private static boolean isUsableSound(SoundEvent sound) {
        ResourceLocation soundId = sound.getLocation();
        return soundId != null
                && BuiltInRegistries.SOUND_EVENT.containsKey(soundId)
                && sound != SoundEvents.EMPTY
                && !"intentionally_empty".equals(soundId.getPath());
    }

    /**
     * Usability is checked first, which also guarantees the location used for the namespace test
     * is non-null.
     */
    private static boolean isCustomSound(SoundEvent sound) {
        if (!isUsableSound(sound)) {
            return false;
        }

        ResourceLocation soundId = sound.getLocation();
        return !"minecraft".equals(soundId.getNamespace());
    }

    /**
     * Tag-based wood detection catches wooden blocks whose SoundType is not among the wood sound
     * types.
     */
    private static boolean isConcreteWoodTag(BlockState state) {
        return state.is(BlockTags.LOGS)
                || state.is(BlockTags.PLANKS)
                || state.is(BlockTags.WOODEN_SLABS)
                || state.is(BlockTags.WOODEN_STAIRS)
                || state.is(BlockTags.WOODEN_DOORS)
                || state.is(BlockTags.WOODEN_TRAPDOORS)
                || state.is(BlockTags.WOODEN_FENCES)
                || state.is(BlockTags.WOODEN_BUTTONS)
                || state.is(BlockTags.WOODEN_PRESSURE_PLATES)
                || state.is(BlockTags.ALL_SIGNS)
                || state.is(BlockTags.ALL_HANGING_SIGNS)
                || state.is(BlockTags.BAMBOO_BLOCKS)
                || state.is(BlockTags.WART_BLOCKS);
    }

    /**
     * These blocks count as loose whatever their SoundType.
     */
    private static boolean isConcreteLooseTag(BlockState state) {
        return state.is(BlockTags.SAND)
                || state.is(BlockTags.CONCRETE_POWDER)
                || state.is(Blocks.GRAVEL)
                || state.is(Blocks.POWDER_SNOW);
    }

    /**
     * Dirt tag or farmland; used both to exclude blocks from SAND and to include them in DIRT.
     */
    private static boolean isConcreteDirtTag(BlockState state) {
        return state.is(BlockTags.DIRT)
                || state.is(Blocks.FARMLAND);
    }

    /**
     * Sound types that map to the WOOD archetype.
     */
    private static boolean isWoodSound(SoundType soundType) {
        return soundType == SoundType.WOOD
                || soundType == SoundType.NETHER_WOOD
                || soundType == SoundType.BAMBOO_WOOD
                || soundType == SoundType.CHERRY_WOOD
                || soundType == SoundType.STEM;
    }

    /**
     * Only sand and gravel sound types count as loose; the dirt-tag exclusion is applied by the
     * caller.
     */
    private static boolean isLooseSound(SoundType soundType) {
        return soundType == SoundType.SAND
                || soundType == SoundType.GRAVEL;
    }

    /**
     * Sound types that map to the DIRT archetype, alongside leaf and foliage blocks.
     */
    private static boolean isDirtSound(SoundType soundType) {
        return soundType == SoundType.GRASS
                || soundType == SoundType.ROOTED_DIRT
                || soundType == SoundType.MUD
                || soundType == SoundType.MUD_BRICKS
                || soundType == SoundType.MOSS
                || soundType == SoundType.MOSS_CARPET;
    }

    /**
     * Glass and amethyst sound types share the GLASS archetype.
     */
    private static boolean isGlassSound(SoundType soundType) {
        return soundType == SoundType.GLASS
                || soundType == SoundType.AMETHYST
                || soundType == SoundType.SMALL_AMETHYST_BUD
                || soundType == SoundType.MEDIUM_AMETHYST_BUD
                || soundType == SoundType.LARGE_AMETHYST_BUD;
    }

    /**
     * Metal-like sound types, including anvil, lantern and chain, map to METAL.
     */
    private static boolean isMetalSound(SoundType soundType) {
        return soundType == SoundType.METAL
                || soundType == SoundType.COPPER
                || soundType == SoundType.NETHERITE_BLOCK
                || soundType == SoundType.ANVIL
                || soundType == SoundType.LANTERN
                || soundType == SoundType.CHAIN;
    }

    /**
     * Sound types for stone-like blocks; this is the last archetype tested, so other matches come
     * first.
     */
    private static boolean isStoneSound(SoundType soundType) {
        return soundType == SoundType.STONE
                || soundType == SoundType.DEEPSLATE
                || soundType == SoundType.TUFF
                || soundType == SoundType.CALCITE
                || soundType == SoundType.BASALT
                || soundType == SoundType.NETHERRACK
                || soundType == SoundType.GILDED_BLACKSTONE;
    }
}
