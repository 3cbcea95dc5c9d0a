// Stand-in for net.neoforged.neoforge.common.ItemAbilities: the digging abilities of the vanilla tools.
package net.neoforged.neoforge.common;

/**
 * Only dig abilities here; NeoForge also defines AXE_STRIP, SHOVEL_FLATTEN and more.
 */
public final class ItemAbilities {
    public static final ItemAbility AXE_DIG = ItemAbility.get("axe_dig");
    public static final ItemAbility PICKAXE_DIG = ItemAbility.get("pickaxe_dig");
    public static final ItemAbility SHOVEL_DIG = ItemAbility.get("shovel_dig");
    public static final ItemAbility HOE_DIG = ItemAbility.get("hoe_dig");
    public static final ItemAbility SWORD_DIG = ItemAbility.get("sword_dig");
    public static final ItemAbility SHEARS_DIG = ItemAbility.get("shears_dig");

    private ItemAbilities() {
    }
}
