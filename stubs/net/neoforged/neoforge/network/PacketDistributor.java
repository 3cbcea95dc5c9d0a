// Stand-in for net.neoforged.neoforge.network.PacketDistributor: encodes, decodes and delivers payloads in one JVM.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        toClient(player, payload);
        for (CustomPacketPayload extra : payloads) {
            toClient(player, extra);
        }
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        toServer(payload);
        for (CustomPacketPayload extra : payloads) {
            toServer(extra);
        }
    }

    private static void toClient(ServerPlayer player, CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = lookup(payload, false);
        CustomPacketPayload decoded = roundTrip(registration, payload);
        player.connection.send(decoded);
        // Only the integrated game's own player has a client in this JVM.
        if (FMLEnvironment.dist.isClient()) {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.serverPlayer == player) {
                // This stub calls the client handler directly, inside sendToPlayer, before it
                // returns; in NeoForge the handler runs later, when the packet arrives over the
                // connection.
                handle(registration, decoded, minecraft.player);
            }
        }
    }

    private static void toServer(CustomPacketPayload payload) {
        PayloadRegistrar.Registration<?> registration = lookup(payload, true);
        ServerPlayer sender = Minecraft.getInstance().serverPlayer;
        if (sender == null) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        handle(registration, roundTrip(registration, payload), sender);
    }

    private static PayloadRegistrar.Registration<?> lookup(CustomPacketPayload payload, boolean toServer) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.registered().get(payload.type());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered");
        }
        if (registration.toServer() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent "
                    + (toServer ? "to the server" : "to the client"));
        }
        return registration;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T roundTrip(PayloadRegistrar.Registration<T> registration, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, (T) payload);
        T decoded = registration.codec().decode(buf);
        if (buf.readableBytes() > 0) {
            throw new IllegalStateException("Payload " + registration.type().id() + " left " + buf.readableBytes()
                    + " bytes unread after decoding");
        }
        return decoded;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(PayloadRegistrar.Registration<T> registration, CustomPacketPayload payload, Player receiver) {
        registration.handler().handle((T) payload, new Context(receiver));
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            // This stub runs the task immediately on the calling thread and returns an already
            // completed future; NeoForge queues it for the main thread.
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
