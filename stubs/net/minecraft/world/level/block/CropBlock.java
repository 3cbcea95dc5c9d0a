// Stand-in for net.minecraft.world.level.block.CropBlock: growing crops.
package net.minecraft.world.level.block;

public class CropBlock extends BushBlock implements BonemealableBlock {
    public CropBlock(Properties properties) {
        super(properties);
    }
}
