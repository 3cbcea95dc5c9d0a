// Stand-in for net.minecraft.world.level.block.GameMasterBlock: marks operator-only blocks (command blocks...).
package net.minecraft.world.level.block;

public interface GameMasterBlock {
}
