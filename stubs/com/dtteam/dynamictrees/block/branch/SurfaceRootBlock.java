// Replacement for Dynamic Trees' SurfaceRootBlock: a tree root lying on the ground.
package com.dtteam.dynamictrees.block.branch;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SurfaceRootBlock extends Block {
    public SurfaceRootBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
