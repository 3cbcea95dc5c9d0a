/*
 * Encodes each network payload into a fresh Netty heap buffer, decodes it again, and checks that
 * the result equals the expected value with no bytes left over. Full and empty optional fields are
 * both covered, as well as empty lists.
 */
package com.ixsanex.incrementalmining.network;

import com.ixsanex.incrementalmining.network.packet.BlockSoundPacket;
import com.ixsanex.incrementalmining.network.packet.BreakEffectsPacket;
import com.ixsanex.incrementalmining.network.packet.ConfigSyncPacket;
import com.ixsanex.incrementalmining.network.packet.HoldAttackPacket;
import com.ixsanex.incrementalmining.network.packet.SwingFeedbackPacket;

import java.util.List;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PacketCodecTest {
    private static final BlockPos POS = new BlockPos(-3, 70, 12);

    /**
     * The readable-bytes check fails when decode reads fewer bytes than encode wrote, even if the
     * decoded fields happen to match. Unpooled.buffer grows as encode writes, so no size is
     * needed.
     */
    private static <T> void assertRoundTrip(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, T sent, T expected) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, sent);
        assertEquals(expected, codec.decode(buf));
        assertEquals(0, buf.readableBytes());
    }

    /**
     * Used when the decoded payload should equal the payload that was sent.
     */
    private static <T> void assertRoundTrip(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, T sent) {
        assertRoundTrip(codec, sent, sent);
    }

    /** Each payload's codec gives back every field, optional ones absent too. */
    @Test
    void payloadsRoundTrip() {
        assertRoundTrip(HoldAttackPacket.STREAM_CODEC,
                new HoldAttackPacket(true, POS, new Vec3(-2.75, 70.5, 12.0), Direction.WEST, 3));
        // A null position, hit vector and face are encoded as absent. The position and vector
        // decode back as null, but the face comes back as Direction.UP, so the expected value
        // differs from what was sent.
        assertRoundTrip(HoldAttackPacket.STREAM_CODEC, new HoldAttackPacket(true, null, null, null, 0),
                new HoldAttackPacket(true, null, null, Direction.UP, 0));
        assertRoundTrip(SwingFeedbackPacket.STREAM_CODEC, new SwingFeedbackPacket(POS,
                Blocks.DEEPSLATE.defaultBlockState(), true, false, 7, false, true, false, true));
        // The one-argument constructor must round-trip as well.
        assertRoundTrip(SwingFeedbackPacket.STREAM_CODEC, new SwingFeedbackPacket(POS));
        assertRoundTrip(BlockSoundPacket.STREAM_CODEC,
                new BlockSoundPacket(POS, "minecraft:block.stone.break", "PLAYERS", 0.5f, 1.25f));
        // Block.getId gives the numeric id of the oak log's default state, which is what the
        // packet carries.
        assertRoundTrip(BreakEffectsPacket.STREAM_CODEC,
                new BreakEffectsPacket(POS, Block.getId(Blocks.OAK_LOG.defaultBlockState())));
        // Between them, these two cases send an empty list in each list field.
        assertRoundTrip(ConfigSyncPacket.STREAM_CODEC,
                new ConfigSyncPacket(true, List.of("#minecraft:logs", "minecraft:stone"), List.of()));
        assertRoundTrip(ConfigSyncPacket.STREAM_CODEC,
                new ConfigSyncPacket(false, List.of(), List.of("minecraft:iron_pickaxe")));
    }
}
