// Replacement for Dynamic Trees' BranchBlock: a tree branch or trunk core block.
package com.dtteam.dynamictrees.block.branch;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BranchBlock extends Block {
    public BranchBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
