/*
 * Reports whether a player is grabbing with an optional barehanded-grab mod, reading that state
 * through reflection so the mod stays optional. The server side calls a static query method on the
 * mod's API class. The client side reads three public static boolean fields of its grab session
 * class. Each side looks up its members once, on first use, and caches whether that worked.
 * Failures are logged at debug level and read as not grabbing.
 */
package com.ixsanex.incrementalmining.compat;

import com.ixsanex.incrementalmining.IncrementalMining;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class SableBarehandedCompat {
    private static final String API_CLASS = "dev.juaanp.sablebarehanded.api.SableBarehandedAPI";
    private static final String CLIENT_GRAB_SESSION_CLASS = "dev.juaanp.sablebarehanded.client.ClientGrabSession";

    /**
     * One-shot guards for the server lookup: initServer sets serverInitialized before trying, so a
     * failed lookup is never retried and serverAvailable stays false.
     */
    private static boolean serverInitialized;
    private static boolean serverAvailable;
    private static Method isPlayerGrabbingMethod;

    /**
     * Same one-shot pattern for the client-side fields, kept apart from the server state so each
     * side resolves only the class it needs.
     */
    private static boolean clientInitialized;
    private static boolean clientAvailable;
    private static Field isHoldingGrabField;
    private static Field isWaitingForGrabSyncField;
    private static Field pendingStopGrabField;

    private SableBarehandedCompat() {
    }

    public static boolean isPlayerGrabbing(ServerPlayer player) {
        if (!ModCompatibility.isSableBarehandedLoaded()) {
            return false;
        }

        initServer();
        if (!serverAvailable) {
            return false;
        }

        try {
            // The null receiver is because the method is static; an exception thrown inside it
            // arrives wrapped as InvocationTargetException and is handled below.
            return (boolean) isPlayerGrabbingMethod.invoke(null, player);
        } catch (ReflectiveOperationException e) {
            logFailure("read Barehanded grab state", e);
            return false;
        }
    }

    public static boolean shouldBypassClientMining(boolean attackDown, boolean useDown, ItemStack mainHandItem) {
        if (!ModCompatibility.isSableBarehandedLoaded()) {
            return false;
        }

        // The key check below still runs when the client fields can't be resolved or read, so a
        // lookup failure falls back to the input check rather than disabling the bypass.
        initClient();
        if (clientAvailable) {
            try {
                if (isClientGrabActive()) {
                    return true;
                }
            } catch (ReflectiveOperationException e) {
                logFailure("read Barehanded client interaction state", e);
            }
        }

        // Holding attack and use together with an empty main hand is treated as a grab.
        return attackDown && useDown && mainHandItem.isEmpty();
    }

    /**
     * True if any one of the three static flags is set; the null argument is how static fields are
     * read.
     */
    private static boolean isClientGrabActive() throws IllegalAccessException {
        return isHoldingGrabField.getBoolean(null)
                || isWaitingForGrabSyncField.getBoolean(null)
                || pendingStopGrabField.getBoolean(null);
    }

    private static void initServer() {
        if (serverInitialized) return;
        serverInitialized = true;

        try {
            Class<?> apiClass = Class.forName(API_CLASS);
            isPlayerGrabbingMethod = apiClass.getMethod("isPlayerGrabbing", Player.class);
            serverAvailable = true;
        } catch (ReflectiveOperationException e) {
            serverAvailable = false;
            logFailure("initialize Barehanded server compat", e);
        }
    }

    private static void initClient() {
        if (clientInitialized) return;
        clientInitialized = true;

        try {
            Class<?> grabSessionClass = Class.forName(CLIENT_GRAB_SESSION_CLASS);
            isHoldingGrabField = grabSessionClass.getField("isHoldingGrab");
            isWaitingForGrabSyncField = grabSessionClass.getField("isWaitingForGrabSync");
            pendingStopGrabField = grabSessionClass.getField("pendingStopGrab");
            clientAvailable = true;
        } catch (ReflectiveOperationException e) {
            clientAvailable = false;
            logFailure("initialize Barehanded client compat", e);
        }
    }

    private static void logFailure(String action, ReflectiveOperationException e) {
        IncrementalMining.LOGGER.debug("Failed to {}: {}", action, e.toString());
    }
}
