/*
 * Detects blocks tagged as chopped logs by the tree-chopping mod; the tag key is built once and
 * only checked while that mod is loaded.
 */
package com.ixsanex.incrementalmining.compat;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class TreeChopCompat {
    private static final TagKey<Block> CHOPPED_LOGS = TagKey.create(
        Registries.BLOCK,
        ResourceLocation.fromNamespaceAndPath("treechop", "chopped_logs")
    );

    private TreeChopCompat() {
    }

    public static boolean isManagedByTreeChop(BlockState state) {
        return ModCompatibility.isTreeChopLoaded() && state.is(CHOPPED_LOGS);
    }
}
