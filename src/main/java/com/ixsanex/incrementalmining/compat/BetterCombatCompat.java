/*
 * Tells the mining logic to skip incremental mining for a held sword or axe, but only when Better
 * Combat is loaded.
 */
package com.ixsanex.incrementalmining.compat;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;

/**
 * Optional compatibility hooks for Better Combat.
 */
public final class BetterCombatCompat {
	private static final String BETTER_COMBAT_MOD_ID = "bettercombat";

	private BetterCombatCompat() {
	}

	public static boolean shouldBypassIncrementalMining(ItemStack stack) {
		return ModCompatibility.isBetterCombatLoaded() && isBetterCombatMeleeWeapon(stack);
	}

	/**
	 * Only SwordItem and AxeItem subclasses count; other held items keep incremental mining.
	 */
	private static boolean isBetterCombatMeleeWeapon(ItemStack stack) {
		return stack.getItem() instanceof SwordItem
				|| stack.getItem() instanceof AxeItem;
	}
}
