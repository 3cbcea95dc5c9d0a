/*
 * Applies config lists to blocks and items through selector strings, where a leading "#" names a
 * tag and anything else names a registry id. Sound overrides are "selector=soundId" entries
 * checked in order, and the first entry whose selector matches and whose sound is registered wins.
 * The unbreakable and vanilla-mining checks reduce to matching any selector in the relevant list,
 * and unparsable or unregistered ids simply fail to match.
 */
package com.ixsanex.incrementalmining.mining;

import com.ixsanex.incrementalmining.config.MiningConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class MiningOverrideConfig {
    private MiningOverrideConfig() {
    }

    public static SoundEvent resolveBlockImpactSoundOverride(BlockState state) {
        for (String entry : MiningConfig.blockImpactSoundOverrides()) {
            int separator = entry.indexOf('=');
            // Rejects entries with no '=', with '=' first (empty selector) or '=' last (empty
            // sound); e.g. "#minecraft:logs=minecraft:block.wood.hit" splits into
            // "#minecraft:logs" and "minecraft:block.wood.hit".
            if (separator <= 0 || separator >= entry.length() - 1) {
                continue;
            }

            // Trimming comes after the position check, so " =x" passes it but leaves an empty
            // selector that matchesBlockSelector rejects.
            String selector = entry.substring(0, separator).trim();
            String soundId = entry.substring(separator + 1).trim();
            if (!matchesBlockSelector(state, selector)) {
                continue;
            }
            ResourceLocation soundLocation = ResourceLocation.tryParse(soundId);
            if (soundLocation == null) {
                continue;
            }
            SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(soundLocation);
            // The looked-up sound is used only when containsKey confirms the id is registered;
            // otherwise the loop moves on to later entries.
            if (BuiltInRegistries.SOUND_EVENT.containsKey(soundLocation)) {
                return sound;
            }
        }
        // Null signals that no entry applied.
        return null;
    }

    public static boolean isForceUnbreakable(BlockState state) {
        // Blocks tagged wither-immune are always unbreakable, whatever the config says.
        if (state.is(BlockTags.WITHER_IMMUNE)) {
            return true;
        }
        for (String entry : MiningConfig.forceUnbreakableBlocks()) {
            if (matchesBlockSelector(state, entry.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean usesVanillaMining(BlockState state) {
        return matchesAnyBlockSelector(state, MiningConfig.vanillaMiningBlocks());
    }

    public static boolean usesVanillaMiningTool(ItemStack stack) {
        return matchesAnyItemSelector(stack, MiningConfig.vanillaMiningTools());
    }

    public static boolean matchesAnyBlockSelector(BlockState state, Iterable<? extends String> selectors) {
        for (String entry : selectors) {
            if (matchesBlockSelector(state, entry.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesAnyItemSelector(ItemStack stack, Iterable<? extends String> selectors) {
        // An empty stack never matches, not even a tag selector.
        if (stack.isEmpty()) {
            return false;
        }
        for (String entry : selectors) {
            if (matchesItemSelector(stack, entry.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesBlockSelector(BlockState state, String selector) {
        if (selector.isEmpty()) {
            return false;
        }
        // For "#minecraft:logs" the text after "#" is parsed as the tag id; an unparsable id means
        // no match.
        if (selector.startsWith("#")) {
            ResourceLocation tagId = ResourceLocation.tryParse(selector.substring(1));
            if (tagId == null) {
                return false;
            }
            return state.is(TagKey.create(Registries.BLOCK, tagId));
        }

        ResourceLocation blockId = ResourceLocation.tryParse(selector);
        if (blockId == null) {
            return false;
        }
        Block block = BuiltInRegistries.BLOCK.get(blockId);
        // As with sounds, the block is compared only when its id is in the registry, so an
        // unregistered id never matches.
        return BuiltInRegistries.BLOCK.containsKey(blockId) && state.is(block);
    }

    public static boolean matchesItemSelector(ItemStack stack, String selector) {
        if (selector.isEmpty()) {
            return false;
        }
        if (selector.startsWith("#")) {
            ResourceLocation tagId = ResourceLocation.tryParse(selector.substring(1));
            if (tagId == null) {
                return false;
            }
            return stack.is(TagKey.create(Registries.ITEM, tagId));
        }

        ResourceLocation itemId = ResourceLocation.tryParse(selector);
        if (itemId == null) {
            return false;
        }
        Item item = BuiltInRegistries.ITEM.get(itemId);
        return BuiltInRegistries.ITEM.containsKey(itemId) && stack.is(item);
    }
}
