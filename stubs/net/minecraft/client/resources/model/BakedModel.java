// Stand-in for net.minecraft.client.resources.model.BakedModel: a block model handle, nothing baked.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
