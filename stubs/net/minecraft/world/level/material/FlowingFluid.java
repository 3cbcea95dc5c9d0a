// Stand-in for net.minecraft.world.level.material.FlowingFluid: a fluid that has source blocks (water).
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.world.level.block.state.BlockState;

public class FlowingFluid extends Fluid {
    public FlowingFluid(float sourceHeight, Supplier<BlockState> legacyBlock) {
        super(sourceHeight, legacyBlock);
    }
}
