/*
 * Registers the mod's five custom payloads with NeoForge on one shared registrar. One payload goes
 * from client to server and carries the player's hold-to-attack state. The other four go from
 * server to client and carry swing feedback, block sounds, break particles and config sync. Each
 * registration pairs a payload's type id, its stream codec and its handler, so a payload has to be
 * registered here before either side can send or decode it.
 */
package com.ixsanex.incrementalmining.network;

import com.ixsanex.incrementalmining.network.packet.BlockSoundPacket;
import com.ixsanex.incrementalmining.network.packet.BreakEffectsPacket;
import com.ixsanex.incrementalmining.network.packet.ConfigSyncPacket;
import com.ixsanex.incrementalmining.network.packet.HoldAttackPacket;
import com.ixsanex.incrementalmining.network.packet.SwingFeedbackPacket;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ModNetwork {
    /**
     * Both sides register this version string, so peers with a different value disagree on this
     * channel.
     */
    public static final String PROTOCOL = "4";

    public static void register(RegisterPayloadHandlersEvent event) {
        // The namespace matches the one in every payload type id below, and optional() marks these
        // payloads as not required on the other side.
        PayloadRegistrar registrar = event.registrar("incrementalmining").versioned(PROTOCOL).optional();

        registrar.playToServer(
                HoldAttackPacket.TYPE,
                HoldAttackPacket.STREAM_CODEC,
                HoldAttackPacket::handle
        );

        registrar.playToClient(
                SwingFeedbackPacket.TYPE,
                SwingFeedbackPacket.STREAM_CODEC,
                SwingFeedbackPacket::handleClient
        );

        registrar.playToClient(
                BlockSoundPacket.TYPE,
                BlockSoundPacket.STREAM_CODEC,
                BlockSoundPacket::handle
        );

        registrar.playToClient(
                BreakEffectsPacket.TYPE,
                BreakEffectsPacket.STREAM_CODEC,
                BreakEffectsPacket::handle
        );

        registrar.playToClient(
                ConfigSyncPacket.TYPE,
                ConfigSyncPacket.STREAM_CODEC,
                ConfigSyncPacket::handle
        );
    }
}
