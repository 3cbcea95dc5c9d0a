// Replacement for Simple Smithing Overhaul's ModUtil: a damageable tool is broken once its damage reaches max damage - 1.
package me.pajic.simple_smithing_overhaul.util;

import net.minecraft.world.item.ItemStack;

public final class ModUtil {
    private ModUtil() {
    }

    /** The mod stops tools one point short of breaking; that last point marks them broken. */
    public static boolean isBroken(ItemStack stack) {
        return stack.isDamageableItem() && stack.getDamageValue() >= stack.getMaxDamage() - 1;
    }
}
