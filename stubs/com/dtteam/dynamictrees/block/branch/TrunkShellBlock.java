// Replacement for Dynamic Trees' TrunkShellBlock: a shell cell around a thick trunk that points to its core branch.
package com.dtteam.dynamictrees.block.branch;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class TrunkShellBlock extends Block {
    /** The core branch a shell belongs to: its state and position. */
    public record ShellMuse(BlockState state, BlockPos pos) {
    }

    // Horizontal offset from this shell cell to its core, one shell block per spot of the ring.
    private final int coreOffsetX;
    private final int coreOffsetZ;

    public TrunkShellBlock(BlockBehaviour.Properties properties, int coreOffsetX, int coreOffsetZ) {
        super(properties);
        this.coreOffsetX = coreOffsetX;
        this.coreOffsetZ = coreOffsetZ;
    }

    /** The core at this shell's offset, or null when no branch stands there. */
    public ShellMuse getMuseUnchecked(BlockGetter level, BlockPos pos) {
        BlockPos corePos = pos.offset(coreOffsetX, 0, coreOffsetZ);
        BlockState coreState = level.getBlockState(corePos);
        return coreState.getBlock() instanceof BranchBlock ? new ShellMuse(coreState, corePos) : null;
    }
}
