// Stand-in for net.minecraft.client.renderer.ItemBlockRenderTypes: which render layer a block draws in.
package net.minecraft.client.renderer;

import net.minecraft.world.level.block.state.BlockState;

public class ItemBlockRenderTypes {
    // Every block draws in the solid layer here; no layer table is kept.
    public static RenderType getMovingBlockRenderType(BlockState state) {
        return RenderType.solid();
    }
}
