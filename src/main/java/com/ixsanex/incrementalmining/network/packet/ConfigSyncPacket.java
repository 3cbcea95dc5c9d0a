/*
 * Copies server config to the client: a foliage-breaking toggle and two string lists for blocks
 * and tools. The codec writes the boolean, then each list as a var-int count followed by its
 * strings, and reads them back in the same order. The handler stores all three values in
 * ClientState on the client main thread.
 */
package com.ixsanex.incrementalmining.network.packet;

import com.ixsanex.incrementalmining.client.ClientState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ConfigSyncPacket(boolean vanillaFoliage, List<String> vanillaMiningBlocks, List<String> vanillaMiningTools)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ConfigSyncPacket> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("incrementalmining", "config_sync")
    );

    public static final StreamCodec<FriendlyByteBuf, ConfigSyncPacket> STREAM_CODEC = StreamCodec.of(
            ConfigSyncPacket::write,
            ConfigSyncPacket::read
    );

    /**
     * Must stay in step with read: the boolean first, then blocks, then tools.
     */
    private static void write(FriendlyByteBuf buf, ConfigSyncPacket packet) {
        buf.writeBoolean(packet.vanillaFoliage());
        writeStringList(buf, packet.vanillaMiningBlocks());
        writeStringList(buf, packet.vanillaMiningTools());
    }

    private static ConfigSyncPacket read(FriendlyByteBuf buf) {
        boolean vanillaFoliage = buf.readBoolean();
        List<String> vanillaMiningBlocks = readStringList(buf);
        List<String> vanillaMiningTools = readStringList(buf);
        return new ConfigSyncPacket(vanillaFoliage, vanillaMiningBlocks, vanillaMiningTools);
    }

    private static void writeStringList(FriendlyByteBuf buf, List<String> values) {
        // The count goes first so the reader knows how many strings follow, so an empty list
        // writes a single zero.
        buf.writeVarInt(values.size());
        for (String value : values) {
            buf.writeUtf(value);
        }
    }

    private static List<String> readStringList(FriendlyByteBuf buf) {
        // The received count presizes the list, and a count of zero returns an empty list without
        // entering the loop.
        int selectorCount = buf.readVarInt();
        List<String> values = new ArrayList<>(selectorCount);
        for (int i = 0; i < selectorCount; i++) {
            values.add(buf.readUtf());
        }
        return values;
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ConfigSyncPacket packet, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // All three setters run in one queued task, so they are applied together before other
            // main-thread work sees them.
            ClientState.setVanillaFoliageBreaking(packet.vanillaFoliage());
            ClientState.setVanillaMiningBlocks(packet.vanillaMiningBlocks());
            ClientState.setVanillaMiningTools(packet.vanillaMiningTools());
        });
    }
}
