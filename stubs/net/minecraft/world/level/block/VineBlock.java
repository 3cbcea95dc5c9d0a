// Stand-in for net.minecraft.world.level.block.VineBlock: vines on walls.
package net.minecraft.world.level.block;

public class VineBlock extends Block {
    public VineBlock(Properties properties) {
        super(properties);
    }
}
