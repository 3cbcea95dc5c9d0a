// Stand-in for net.minecraft.world.item.DiggerItem: a tool that digs the blocks of its mineable tag at tier speed.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends TieredItem {
    private final TagKey<Block> blocks;

    public DiggerItem(Tier tier, TagKey<Block> blocks, Properties properties) {
        super(tier, properties);
        this.blocks = blocks;
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        return state.is(blocks) ? getTier().getSpeed() : 1.0F;
    }

    // In the tool's mineable tag, and the tier is at least what needs_stone/iron/diamond_tool ask.
    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        int needed = state.is(BlockTags.NEEDS_DIAMOND_TOOL) ? 3
                : state.is(BlockTags.NEEDS_IRON_TOOL) ? 2
                : state.is(BlockTags.NEEDS_STONE_TOOL) ? 1 : 0;
        return state.is(blocks) && getTier().getLevel() >= needed;
    }

    @Override
    protected int damagePerBlock() {
        return 1;
    }
}
