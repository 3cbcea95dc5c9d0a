// Replacement for Mining and Placing Animations' BlockAnimationManager: keeps the running animations, the hidden blocks and the removals.
package com.gaura.mining_and_placing_animations.animation;

import com.gaura.mining_and_placing_animations.animation.data.AnimationModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockAnimationManager {
    public record Animation(BlockPos pos, BlockState state, AnimationModel model, long startTick) {
    }

    /** Running animations by position. */
    public static final Map<BlockPos, Animation> ANIMATIONS = new LinkedHashMap<>();
    /** Blocks hidden behind their animation. */
    public static final Set<BlockPos> INVISIBLE_BLOCKS = new HashSet<>();
    /** Positions whose animation was removed, in order. */
    public static final List<BlockPos> REMOVED = new ArrayList<>();

    private BlockAnimationManager() {
    }

    public static void addAnimation(ClientLevel level, BlockPos pos, BlockState state, AnimationModel model) {
        BlockPos key = pos.immutable();
        ANIMATIONS.put(key, new Animation(key, state, model, level.getGameTime()));
    }

    /** Hides the block only while an animation runs there. */
    public static void setBlockInvisible(ClientLevel level, BlockPos pos, BlockState state) {
        if (ANIMATIONS.containsKey(pos)) {
            INVISIBLE_BLOCKS.add(pos.immutable());
        }
    }

    public static void removeAnimation(ClientLevel level, BlockPos pos, BlockState state) {
        INVISIBLE_BLOCKS.remove(pos);
        if (ANIMATIONS.remove(pos) != null) {
            REMOVED.add(pos.immutable());
        }
    }

    public static boolean isBlockInvisible(BlockPos pos) {
        return INVISIBLE_BLOCKS.contains(pos);
    }

    public static void reset() {
        ANIMATIONS.clear();
        INVISIBLE_BLOCKS.clear();
        REMOVED.clear();
    }
}
