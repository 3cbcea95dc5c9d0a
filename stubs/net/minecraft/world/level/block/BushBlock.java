// Stand-in for net.minecraft.world.level.block.BushBlock: small plants on the ground.
package net.minecraft.world.level.block;

public class BushBlock extends Block {
    public BushBlock(Properties properties) {
        super(properties);
    }
}
