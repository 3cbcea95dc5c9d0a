// Stand-in for net.minecraft.server.network.ServerGamePacketListenerImpl: a player's connection; records what is sent.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

public class ServerGamePacketListenerImpl {
    // Every packet or payload sent to the player, in order.
    public final List<Object> sent = new ArrayList<>();

    public void send(Object packet) {
        sent.add(packet);
    }
}
