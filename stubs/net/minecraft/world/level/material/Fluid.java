// Stand-in for net.minecraft.world.level.material.Fluid: a fluid kind with its single (source) state.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.world.level.block.state.BlockState;

public class Fluid {
    private final FluidState defaultState;
    private final Supplier<BlockState> legacyBlock;

    public Fluid(float sourceHeight, Supplier<BlockState> legacyBlock) {
        this.defaultState = new FluidState(this, sourceHeight);
        this.legacyBlock = legacyBlock;
    }

    public final FluidState defaultFluidState() {
        return defaultState;
    }

    /**
     * Returns one fixed state; the game's version takes a FluidState.
     */
    BlockState createLegacyBlock() {
        return legacyBlock.get();
    }
}
