/*
 * Makes the client show the standard block-break particles at a position. The server encodes the
 * position and an int id with built-in codecs. The client handler replays them as the vanilla
 * destroy-block level event.
 */
package com.ixsanex.incrementalmining.network.packet;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.LevelEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * blockId is passed unchanged as the level event's data value, which PARTICLES_DESTROY_BLOCK reads
 * as a block state id.
 */
public record BreakEffectsPacket(BlockPos pos, int blockId) implements CustomPacketPayload {
    public static final Type<BreakEffectsPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("incrementalmining", "break_effects"));

    public static final StreamCodec<FriendlyByteBuf, BreakEffectsPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, BreakEffectsPacket::pos,
            ByteBufCodecs.VAR_INT, BreakEffectsPacket::blockId,
            BreakEffectsPacket::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final BreakEffectsPacket packet, final IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            // Particles are skipped when no world or player is present, for example during a
            // disconnect.
            if (mc.player == null || mc.level == null) return;
            if (mc.level.isClientSide()) {
                // With a null player, no player is excluded from the event.
                mc.level.levelEvent(null, LevelEvent.PARTICLES_DESTROY_BLOCK, packet.pos(), packet.blockId());
            }
        });
    }
}
