// Stand-in for net.minecraft.world.item.ShovelItem: the shovel, digging #minecraft:mineable/shovel.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, Properties properties) {
        super(tier, BlockTags.MINEABLE_WITH_SHOVEL, properties);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility ability) {
        // Just SHOVEL_DIG; NeoForge also answers flatten and douse.
        return ability == ItemAbilities.SHOVEL_DIG;
    }
}
