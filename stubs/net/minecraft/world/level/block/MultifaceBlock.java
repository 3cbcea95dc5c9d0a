// Stand-in for net.minecraft.world.level.block.MultifaceBlock: thin blocks on faces, such as glow lichen.
package net.minecraft.world.level.block;

public class MultifaceBlock extends Block {
    public MultifaceBlock(Properties properties) {
        super(properties);
    }
}
