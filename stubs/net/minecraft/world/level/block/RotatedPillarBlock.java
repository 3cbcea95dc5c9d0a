// Stand-in for net.minecraft.world.level.block.RotatedPillarBlock: axis-aligned blocks such as logs.
package net.minecraft.world.level.block;

public class RotatedPillarBlock extends Block {
    public RotatedPillarBlock(Properties properties) {
        super(properties);
    }
}
