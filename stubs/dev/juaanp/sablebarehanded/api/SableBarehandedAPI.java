// Replacement for Barehanded's SableBarehandedAPI: the server-side set of players currently grabbing.
package dev.juaanp.sablebarehanded.api;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public final class SableBarehandedAPI {
    /** UUIDs of players holding a grab. */
    public static final Set<UUID> GRABBING = new HashSet<>();

    private SableBarehandedAPI() {
    }

    public static boolean isPlayerGrabbing(Player player) {
        return player != null && GRABBING.contains(player.getUUID());
    }

    public static void setGrabbing(Player player, boolean grabbing) {
        if (grabbing) {
            GRABBING.add(player.getUUID());
        } else {
            GRABBING.remove(player.getUUID());
        }
    }
}
