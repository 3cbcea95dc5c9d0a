// Replacement for Mining Quakes' BlockQuakeParticleManager: keeps the active quakes, the hidden blocks and the removals.
package com.gaura.mining_quakes.particle;

import com.gaura.mining_quakes.MiningQuakes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockQuakeParticleManager {
    public record Quake(BlockPos pos, BlockState state, Direction direction, int randomHorizontal,
            int randomVertical, long startTick, int lifetime) {
    }

    /** Active quakes by position. */
    public static final Map<BlockPos, Quake> QUAKES = new LinkedHashMap<>();
    /** Blocks hidden behind their quake. */
    public static final Set<BlockPos> INVISIBLE_BLOCKS = new HashSet<>();
    /** Positions whose quake was removed, in order. */
    public static final List<BlockPos> REMOVED = new ArrayList<>();

    private BlockQuakeParticleManager() {
    }

    public static void addQuakeAnimation(ClientLevel level, BlockPos pos, BlockState state, Direction direction,
            int randomHorizontal, int randomVertical) {
        BlockPos key = pos.immutable();
        QUAKES.put(key, new Quake(key, state, direction, randomHorizontal, randomVertical,
                level.getGameTime(), MiningQuakes.CONFIG.lifetime));
    }

    /** Hides the block only while a quake runs there. */
    public static void setBlockInvisible(ClientLevel level, BlockPos pos, BlockState state) {
        if (QUAKES.containsKey(pos)) {
            INVISIBLE_BLOCKS.add(pos.immutable());
        }
    }

    public static void removeQuakeAnimation(ClientLevel level, BlockPos pos, BlockState state) {
        INVISIBLE_BLOCKS.remove(pos);
        if (QUAKES.remove(pos) != null) {
            REMOVED.add(pos.immutable());
        }
    }

    public static void reset() {
        QUAKES.clear();
        INVISIBLE_BLOCKS.clear();
        REMOVED.clear();
    }
}
