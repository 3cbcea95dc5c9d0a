// Stand-in for net.minecraft.world.item.PickaxeItem: the pickaxe, digging #minecraft:mineable/pickaxe.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class PickaxeItem extends DiggerItem {
    public PickaxeItem(Tier tier, Properties properties) {
        super(tier, BlockTags.MINEABLE_WITH_PICKAXE, properties);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility ability) {
        // Dig only here; NeoForge's shovel also reports flatten and douse.
        return ability == ItemAbilities.PICKAXE_DIG;
    }
}
