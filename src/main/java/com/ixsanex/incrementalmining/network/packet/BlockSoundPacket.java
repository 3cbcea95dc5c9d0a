/*
 * Plays a server-chosen sound at a block position on the client, naming the sound and its category
 * as strings. The client resolves the name through the sound-event registry and the category
 * through the SoundSource enum. It then plays the sound locally while a ClientState flag is
 * raised, so client code that checks the flag can tell this sound apart from others.
 */
package com.ixsanex.incrementalmining.network.packet;

import com.ixsanex.incrementalmining.client.ClientState;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record BlockSoundPacket(BlockPos pos, String soundName, String sourceName, float volume, float pitch) implements CustomPacketPayload {
    public static final Type<BlockSoundPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("incrementalmining", "block_sound"));

    /**
     * The write order here (position, sound name, source name, volume, pitch) must match the read
     * order in the decoder below.
     */
    public static final StreamCodec<FriendlyByteBuf, BlockSoundPacket> STREAM_CODEC = StreamCodec.of((buf, pkt) -> {
        buf.writeBlockPos(pkt.pos);
        buf.writeUtf(pkt.soundName);
        buf.writeUtf(pkt.sourceName);
        buf.writeFloat(pkt.volume);
        buf.writeFloat(pkt.pitch);
    }, buf -> new BlockSoundPacket(buf.readBlockPos(), buf.readUtf(), buf.readUtf(), buf.readFloat(),
            buf.readFloat()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BlockSoundPacket packet, IPayloadContext ctx) {
        // Queued onto the client main thread because the handler touches the level and the player.
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            // A packet that arrives with no world loaded is dropped.
            if (mc.player == null || mc.level == null) return;

            // tryParse returns null for a malformed name instead of throwing, so a bad string
            // plays nothing.
            ResourceLocation soundId = ResourceLocation.tryParse(packet.soundName());
            if (soundId == null) return;
            SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(soundId);
            if (sound == null) return;

            SoundSource source;
            try {
                // valueOf needs the exact constant name, such as "BLOCKS", so a lowercase or
                // unknown string falls back to BLOCKS.
                source = SoundSource.valueOf(packet.sourceName());
            } catch (IllegalArgumentException ignored) {
                source = SoundSource.BLOCKS;
            }

            // Flag the sound as our own while it is played
            ClientState.setPlayingIncrementalMiningSound(true);
            try {
                // The final false turns off the distance-based delay, so the sound starts at once.
                mc.level.playLocalSound(packet.pos(), sound, source, packet.volume(), packet.pitch(), false);
            } finally {
                // Because this sits in finally, the flag is cleared even if playback throws, and
                // later sounds are not tagged as this mod's.
                ClientState.setPlayingIncrementalMiningSound(false);
            }
        });
    }
}
