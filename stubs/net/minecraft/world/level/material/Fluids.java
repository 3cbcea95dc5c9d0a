// Stand-in for net.minecraft.world.level.material.Fluids: no fluid and water (in the water tag).
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid(0.0F, () -> Blocks.AIR.defaultBlockState());
    public static final FlowingFluid WATER = new FlowingFluid(8.0F / 9.0F, () -> Blocks.WATER.defaultBlockState());

    static {
        TagKey.bind(FluidTags.WATER, WATER);
    }

    private Fluids() {
    }
}
