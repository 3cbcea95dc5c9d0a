// Stand-in for net.neoforged.neoforge.network.registration.PayloadRegistrar: records payload types with codec and handler.
package net.neoforged.neoforge.network.registration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, Registration<?>> REGISTERED = new LinkedHashMap<>();

    private final String version;
    private final boolean optional;

    public PayloadRegistrar(String version) {
        this(version, false);
    }

    private PayloadRegistrar(String version, boolean optional) {
        this.version = version;
        this.optional = optional;
    }

    /**
     * This stub stores version and the optional flag on each Registration and never compares them
     * with a peer; NeoForge uses them in channel negotiation to decide whether a connection can
     * use the payload.
     */
    public PayloadRegistrar versioned(String version) {
        return new PayloadRegistrar(version, optional);
    }

    public PayloadRegistrar optional() {
        return new PayloadRegistrar(version, true);
    }

    public String version() {
        return version;
    }

    public boolean isOptional() {
        return optional;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(new Registration<>(type, codec, handler, true, version, optional));
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(
            CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        return register(new Registration<>(type, codec, handler, false, version, optional));
    }

    private PayloadRegistrar register(Registration<?> registration) {
        if (REGISTERED.containsKey(registration.type())) {
            throw new IllegalStateException("Payload " + registration.type().id() + " is already registered");
        }
        REGISTERED.put(registration.type(), registration);
        return this;
    }

    // What was registered since the last reset, in registration order (read by PacketDistributor and tests).
    public static Map<CustomPacketPayload.Type<?>, Registration<?>> registered() {
        return Collections.unmodifiableMap(REGISTERED);
    }

    // Called by StandInLoader before each load.
    public static void reset() {
        REGISTERED.clear();
    }

    public record Registration<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler,
            boolean toServer, String version, boolean optional) {
    }
}
