// Stand-in for net.minecraft.world.item.HoeItem: the hoe, digging #minecraft:mineable/hoe.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, Properties properties) {
        super(tier, BlockTags.MINEABLE_WITH_HOE, properties);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility ability) {
        // Digging only; the game also allows tilling.
        return ability == ItemAbilities.HOE_DIG;
    }
}
