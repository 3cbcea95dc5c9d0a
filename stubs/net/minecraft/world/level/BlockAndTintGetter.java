// Stand-in for net.minecraft.world.level.BlockAndTintGetter: block access for rendering.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
