/*
 * Tells the client that a swing hit a block. It carries the impacted block state, whether the tool
 * and tier matched, the delay before the next swing, and flags for animation restart, animation,
 * hit effects and quake. The client handler hands every field unchanged to
 * ClientSwingListener.onDamageImpact on the main thread.
 */
package com.ixsanex.incrementalmining.network.packet;

import com.ixsanex.incrementalmining.client.ClientSwingListener;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SwingFeedbackPacket(BlockPos pos, BlockState impactedState, boolean correctTool, boolean correctTier,
                                  int swingDelay, boolean restartAnimation, boolean playAnimation,
                                  boolean playHitEffects, boolean playQuake) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<SwingFeedbackPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("incrementalmining", "swing_feedback"));

    /**
     * The decoder relies on Java evaluating constructor arguments left to right, so it reads in
     * the written order: position, optional state, two booleans, delay, four booleans.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SwingFeedbackPacket> STREAM_CODEC = StreamCodec.of((buf, pkt) -> {
        buf.writeBlockPos(pkt.pos());
        // A presence flag comes before the state, so a null impacted state is decoded as null.
        buf.writeBoolean(pkt.impactedState() != null);
        if (pkt.impactedState() != null) {
            // The state travels as its numeric id in the global block-state table, and
            // Block.stateById maps it back on read.
            buf.writeVarInt(Block.getId(pkt.impactedState()));
        }
        buf.writeBoolean(pkt.correctTool());
        buf.writeBoolean(pkt.correctTier());
        buf.writeVarInt(pkt.swingDelay());
        buf.writeBoolean(pkt.restartAnimation());
        buf.writeBoolean(pkt.playAnimation());
        buf.writeBoolean(pkt.playHitEffects());
        buf.writeBoolean(pkt.playQuake());
    }, buf -> new SwingFeedbackPacket(buf.readBlockPos(), buf.readBoolean() ? Block.stateById(buf.readVarInt()) : null,
            buf.readBoolean(), buf.readBoolean(), buf.readVarInt(), buf.readBoolean(), buf.readBoolean(),
            buf.readBoolean(), buf.readBoolean()));

    /**
     * Shorthand with no impacted state, both tool checks true, a swing delay of 12 and every
     * animation and effect flag on.
     */
    public SwingFeedbackPacket(BlockPos pos) {
        this(pos, null, true, true, 12, true, true, true, true);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleClient(final SwingFeedbackPacket packet, final IPayloadContext context) {
        // Deferred to the client main thread because the listener drives rendering-side state.
        context.enqueueWork(() -> ClientSwingListener.onDamageImpact(packet.pos(), packet.impactedState(),
                packet.correctTool(), packet.correctTier(), packet.swingDelay(), packet.restartAnimation(),
                packet.playAnimation(), packet.playHitEffects(), packet.playQuake()));
    }
}
