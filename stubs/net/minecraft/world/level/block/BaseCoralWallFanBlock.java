// Stand-in for net.minecraft.world.level.block.BaseCoralWallFanBlock: coral fans on walls.
package net.minecraft.world.level.block;

public class BaseCoralWallFanBlock extends Block {
    public BaseCoralWallFanBlock(Properties properties) {
        super(properties);
    }
}
