// Replacement for Mining and Placing Animations' AnimationResourceManager: the loaded animation models and which one each block mines with.
package com.gaura.mining_and_placing_animations.animation.data;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class AnimationResourceManager {
    public static final ResourceLocation DEFAULT_MINING =
            ResourceLocation.fromNamespaceAndPath("mining_and_placing_animations", "mining");

    /** Loaded models by id. */
    public static final Map<ResourceLocation, AnimationModel> MODELS = new HashMap<>();
    /** Per-block mining animation; a block mapped to null has none. */
    public static final Map<Block, ResourceLocation> MINING_ANIMATIONS = new HashMap<>();
    /** Used by blocks without an entry; null means no animation. */
    public static ResourceLocation defaultMiningAnimation;

    static {
        reset();
    }

    private AnimationResourceManager() {
    }

    public static ResourceLocation getMiningAnimationId(BlockState state) {
        Block block = state.getBlock();
        return MINING_ANIMATIONS.containsKey(block) ? MINING_ANIMATIONS.get(block) : defaultMiningAnimation;
    }

    public static AnimationModel getAnimationModel(ResourceLocation id) {
        return MODELS.get(id);
    }

    public static void register(AnimationModel model) {
        MODELS.put(model.id(), model);
    }

    /** Back to the shipped resources: one default mining animation for every block. */
    public static void reset() {
        MODELS.clear();
        MINING_ANIMATIONS.clear();
        register(new AnimationModel(DEFAULT_MINING, 6));
        defaultMiningAnimation = DEFAULT_MINING;
    }
}
