// Stand-in for net.minecraft.world.item.AxeItem: the axe, digging #minecraft:mineable/axe.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, Properties properties) {
        super(tier, BlockTags.MINEABLE_WITH_AXE, properties);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility ability) {
        // Digging only; the game also allows strip, scrape, wax-off.
        return ability == ItemAbilities.AXE_DIG;
    }
}
