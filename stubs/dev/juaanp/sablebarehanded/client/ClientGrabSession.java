// Replacement for Barehanded's ClientGrabSession: the local player's grab flags (held, waiting for server sync, release pending).
package dev.juaanp.sablebarehanded.client;

public final class ClientGrabSession {
    /** The grab is held. */
    public static boolean isHoldingGrab;
    /** A grab was requested and the server has not confirmed it yet. */
    public static boolean isWaitingForGrabSync;
    /** The grab was released and the server has not confirmed the stop yet. */
    public static boolean pendingStopGrab;

    private ClientGrabSession() {
    }

    public static void reset() {
        isHoldingGrab = false;
        isWaitingForGrabSync = false;
        pendingStopGrab = false;
    }
}
