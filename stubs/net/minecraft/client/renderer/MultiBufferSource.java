// Stand-in for net.minecraft.client.renderer.MultiBufferSource: hands out a vertex buffer per render layer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);
}
