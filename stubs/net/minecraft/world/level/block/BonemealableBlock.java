// Stand-in for net.minecraft.world.level.block.BonemealableBlock: marks blocks that bone meal grows.
package net.minecraft.world.level.block;

/**
 * Declares none of the game's bone meal methods.
 */
public interface BonemealableBlock {
}
