// Stand-in for net.minecraft.client.renderer.block.BlockRenderDispatcher: records block renders, draws nothing.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();
    public final List<BlockPos> breakingTextures = new ArrayList<>();

    public ModelBlockRenderer getModelRenderer() {
        return modelRenderer;
    }

    public void renderBreakingTexture(BlockState state, BlockPos pos, BlockAndTintGetter level, PoseStack poseStack,
                                      VertexConsumer consumer) {
        // Records the position and draws nothing, unlike the game, which renders the crack overlay
        // into the consumer.
        breakingTextures.add(pos.immutable());
    }
}
