// Stand-in for net.minecraft.client.renderer.block.ModelBlockRenderer: records tesselated blocks, draws nothing.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {
    public final List<BlockPos> tesselated = new ArrayList<>();

    public void tesselateBlock(BlockAndTintGetter level, BakedModel model, BlockState state, BlockPos pos,
                               PoseStack poseStack, VertexConsumer consumer, boolean checkSides, RandomSource random,
                               long seed, int packedOverlay) {
        // Records the position and writes no quads, unlike the game, which tesselates the model
        // into the consumer.
        tesselated.add(pos.immutable());
    }
}
