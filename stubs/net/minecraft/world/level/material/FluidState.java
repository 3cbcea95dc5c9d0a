// Stand-in for net.minecraft.world.level.material.FluidState: the fluid in a block space (empty or a water source).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid type;
    private final float ownHeight;

    FluidState(Fluid type, float ownHeight) {
        this.type = type;
        this.ownHeight = ownHeight;
    }

    public Fluid getType() {
        return type;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }

    // Water here is always a source block.
    public boolean isSource() {
        return !isEmpty();
    }

    public boolean is(TagKey<Fluid> tag) {
        return tag.contains(type);
    }

    public BlockState createLegacyBlock() {
        return type.createLegacyBlock();
    }

    // A source is 8/9 high, or full when the same fluid is above it.
    public float getHeight(BlockGetter level, BlockPos pos) {
        return !isEmpty() && level.getFluidState(pos.above()).getType() == type ? 1.0F : ownHeight;
    }

    @Override
    public String toString() {
        return isEmpty() ? "Fluid{empty}" : "Fluid{" + (type == Fluids.WATER ? "minecraft:water" : type) + "}";
    }
}
