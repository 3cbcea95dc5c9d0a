// Stand-in for net.minecraft.world.item.ShearsItem: fast on cobweb and leaves, harvests cobweb.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class ShearsItem extends Item {
    public ShearsItem(Properties properties) {
        super(properties);
    }

    @Override
    public float getDestroySpeed(ItemStack stack, BlockState state) {
        if (state.is(Blocks.COBWEB) || state.is(BlockTags.LEAVES)) {
            return 15.0F;
        }
        if (state.is(BlockTags.WOOL)) {
            return 5.0F;
        }
        return state.is(Blocks.VINE) || state.is(Blocks.GLOW_LICHEN) ? 2.0F : 1.0F;
    }

    @Override
    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return state.is(Blocks.COBWEB);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility ability) {
        // Only SHEARS_DIG; NeoForge shears also report harvesting, carving, disarming, trimming
        // and armor-removal abilities.
        return ability == ItemAbilities.SHEARS_DIG;
    }

    @Override
    protected int damagePerBlock() {
        return 1;
    }
}
