// Stand-in for net.minecraft.world.level.block.GrassBlock: the full-cube, bone-mealable grass block.
package net.minecraft.world.level.block;

public class GrassBlock extends Block implements BonemealableBlock {
    public GrassBlock(Properties properties) {
        super(properties);
    }
}
