/*
 * Tells whether an item stack counts as broken to an optional smithing mod, reached through
 * reflection so the mod stays optional, and lets mining code treat a broken tool as an empty hand.
 * The static query method is looked up once. A failed lookup is cached and logged at debug level,
 * after which every stack reads as not broken.
 */
package com.ixsanex.incrementalmining.compat;

import com.ixsanex.incrementalmining.IncrementalMining;

import java.lang.reflect.Method;

import net.minecraft.world.item.ItemStack;

public final class SimpleSmithingOverhaulCompat {
    private static final String MOD_UTIL_CLASS = "me.pajic.simple_smithing_overhaul.util.ModUtil";

    private static boolean initialized;
    private static boolean available;
    private static Method isBrokenMethod;

    private SimpleSmithingOverhaulCompat() {
    }

    public static boolean isBrokenTool(ItemStack stack) {
        // Null and empty stacks are never broken, and return before any reflection.
        if (stack == null || stack.isEmpty() || !ModCompatibility.isSimpleSmithingOverhaulLoaded()) {
            return false;
        }

        init();
        if (!available) {
            return false;
        }

        try {
            return (boolean) isBrokenMethod.invoke(null, stack);
        } catch (ReflectiveOperationException e) {
            logFailure("read Simple Smithing Overhaul broken item state", e);
            return false;
        }
    }

    public static ItemStack effectiveMiningTool(ItemStack stack) {
        // A broken pickaxe, for example, yields ItemStack.EMPTY, so callers see an empty hand; any
        // other stack is returned unchanged.
        return isBrokenTool(stack) ? ItemStack.EMPTY : stack;
    }

    private static void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        try {
            Class<?> modUtilClass = Class.forName(MOD_UTIL_CLASS);
            isBrokenMethod = modUtilClass.getMethod("isBroken", ItemStack.class);
            available = true;
        } catch (ReflectiveOperationException e) {
            available = false;
            logFailure("initialize Simple Smithing Overhaul compat", e);
        }
    }

    private static void logFailure(String action, ReflectiveOperationException e) {
        IncrementalMining.LOGGER.debug("Failed to {}: {}", action, e.toString());
    }
}
