// Stand-in for net.minecraft.world.level.block.LiquidBlock: a fluid source block (water); no outline.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public class LiquidBlock extends Block {
    private final FlowingFluid fluid;

    public LiquidBlock(FlowingFluid fluid, Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    // A fluid block has no outline: rays pass through unless they pick fluids.
    @Override
    public AABB outlineShape() {
        return null;
    }

    @Override
    public FluidState getFluidState(BlockState state) {
        // Always the source state; the game's block takes its fluid state from the block's level
        // property.
        return fluid.defaultFluidState();
    }
}
