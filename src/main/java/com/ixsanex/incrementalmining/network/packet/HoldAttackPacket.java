/*
 * Reports from client to server whether the player holds attack, plus the targeted block, hit
 * point, face and a tick offset for impact timing. The server handler passes these to SwingManager
 * for the sending player. It sets the hold state and target first, then the impact offset.
 */
package com.ixsanex.incrementalmining.network.packet;

import com.ixsanex.incrementalmining.mining.SwingManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record HoldAttackPacket(boolean holding, BlockPos targetPos, Vec3 targetLocation,
                               Direction targetDirection, int impactOffsetTicks) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<HoldAttackPacket> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("incrementalmining", "hold_attack"));

    public static final StreamCodec<RegistryFriendlyByteBuf, HoldAttackPacket> STREAM_CODEC = StreamCodec.of((buf, pkt) -> {
        buf.writeBoolean(pkt.holding());
        // Target data is only sent when a target block is present
        buf.writeBoolean(pkt.targetPos() != null);
        // Only targetPos is tested, so a packet that has a position must also carry a non-null
        // location and direction.
        if (pkt.targetPos() != null) {
            buf.writeBlockPos(pkt.targetPos());
            buf.writeDouble(pkt.targetLocation().x);
            buf.writeDouble(pkt.targetLocation().y);
            buf.writeDouble(pkt.targetLocation().z);
            buf.writeEnum(pkt.targetDirection());
        }
        // The offset is written after the optional block, so it is sent whether or not a target
        // exists.
        buf.writeVarInt(pkt.impactOffsetTicks());
    }, buf -> {
        boolean holding = buf.readBoolean();
        BlockPos targetPos = null;
        Vec3 targetLocation = null;
        // With no target, the position and location stay null and the direction defaults to UP, so
        // a null position is what marks "no target" on the server.
        Direction targetDirection = Direction.UP;
        if (buf.readBoolean()) {
            targetPos = buf.readBlockPos();
            // The three doubles are read in x, y, z order, matching the writes.
            targetLocation = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
            targetDirection = buf.readEnum(Direction.class);
        }
        int impactOffsetTicks = buf.readVarInt();
        return new HoldAttackPacket(holding, targetPos, targetLocation, targetDirection, impactOffsetTicks);
    });

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final HoldAttackPacket msg, final IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // The pattern match makes the handler do nothing unless the sender is a server-side
            // player.
            if (ctx.player() instanceof ServerPlayer sp) {
                SwingManager.setHolding(sp, msg.holding(), msg.targetPos(), msg.targetLocation(), msg.targetDirection());
                SwingManager.setImpactOffset(sp, msg.impactOffsetTicks());
            }
        });
    }
}
