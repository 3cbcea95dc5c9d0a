// Stand-in for net.minecraft.world.level.LevelReader: block access of a level.
package net.minecraft.world.level;

public interface LevelReader extends BlockAndTintGetter {
}
