/*
 * Exercises the mod's client behaviour through TestGame, with a block at TARGET and an iron
 * pickaxe in hand. It covers the hold packets sent each tick and on release, and how swing
 * feedback packets drive the arm animation, particles and sounds. It also covers muting vanilla
 * hit sounds while mining and the mixin config's list of client mixins. sentOffset detects whether
 * a hold packet arrived during a tick: it seeds the server-side offset with UNSENT and reads it
 * back afterwards. send and feedback deliver payloads through PacketDistributor.sendToPlayer to
 * the test player.
 */
package com.ixsanex.incrementalmining.client;

import com.ixsanex.incrementalmining.TestGame;
import com.ixsanex.incrementalmining.config.MiningConfig;
import com.ixsanex.incrementalmining.config.MiningConfig.SwingAnimationMode;
import com.ixsanex.incrementalmining.mining.SwingManager;
import com.ixsanex.incrementalmining.network.packet.BlockSoundPacket;
import com.ixsanex.incrementalmining.network.packet.BreakEffectsPacket;
import com.ixsanex.incrementalmining.network.packet.SwingFeedbackPacket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.ixsanex.incrementalmining.TestGame.TARGET;
import static org.junit.jupiter.api.Assertions.*;

class ClientTest {
    /**
     * The tests only ever configure offsets 0 and 3, so reading back 99 means no hold packet
     * overwrote the seeded value.
     */
    private static final int UNSENT = 99;

    /** A hold packet each held tick with target, hit point, face and offset, then one release. */
    @Test
    void holdPacketsEachTickThenOneRelease(@TempDir Path dir) {
        TestGame g = game(dir, Blocks.STONE);
        MiningConfig.SWING_IMPACT_OFFSET.set(3);
        MiningConfig.SWING_IMPACT_OFFSET_ONLY_WITH_TOOLS.set(true);
        g.attack(true);
        for (int i = 0; i < 3; i++) {
            // The pickaxe counts as a tool, so each held tick carries the configured offset 3.
            assertEquals(3, sentOffset(g));
            BlockHitResult hit = (BlockHitResult) g.mc.hitResult;
            // Facing is NORTH because the player looks south at TARGET and therefore hits its
            // north face.
            assertEquals(new SwingManager.Target(TARGET, hit.getLocation(), Direction.NORTH),
                    SwingManager.getTrackedHit(g.player));
        }
        g.attack(false);
        // The first tick after release still sends one packet carrying offset 3, the release, and
        // holding ends after it.
        assertEquals(3, sentOffset(g));
        assertFalse(SwingManager.isHolding(g.player));
        assertEquals(UNSENT, sentOffset(g));
        assertEquals(UNSENT, sentOffset(g));
    }

    /** Non-tools send offset 0 when configured; a vanilla-handled target sends 0 and swings once. */
    @Test
    void zeroOffsetAndVanillaHandledSwing(@TempDir Path dir) {
        TestGame g = game(dir, Blocks.STONE);
        MiningConfig.SWING_IMPACT_OFFSET.set(3);
        MiningConfig.SWING_IMPACT_OFFSET_ONLY_WITH_TOOLS.set(true);
        g.hold(Items.STICK);
        g.attack(true);
        // A stick is not a tool and the offset is limited to tools, so 0 is sent; holding still
        // begins.
        assertEquals(0, sentOffset(g));
        assertTrue(SwingManager.isHolding(g.player));
        g.hold(Items.IRON_PICKAXE);
        // Once stone is listed as vanilla-mined, holding ends; the tick that follows still sends
        // offset 0, and later ticks send nothing. The single MAIN_HAND entry in swings is the one
        // swing from that hand-off.
        MiningConfig.VANILLA_MINING_BLOCKS.set(List.of("minecraft:stone"));
        g.tick(1);
        assertEquals(0, sentOffset(g));
        assertFalse(SwingManager.isHolding(g.player));
        assertEquals(UNSENT, sentOffset(g));
        assertEquals(UNSENT, sentOffset(g));
        assertEquals(List.of(InteractionHand.MAIN_HAND), g.mc.player.swings);
    }

    /** An impact swings the arm directly and shows 8 batches of hit particles on the block. */
    @Test
    void impactSwingsArmAndShowsHitParticles(@TempDir Path dir) {
        TestGame g = game(dir, Blocks.STONE);
        g.attack(true);
        g.tick(1);
        // After one held tick the arm is swinging with swingTime 0, which is set directly on the
        // player rather than added to the swings list.
        assertTrue(g.mc.player.swinging);
        assertEquals(0, g.mc.player.swingTime);
        // Although the packet names the block above, all eight hit effects are recorded at TARGET,
        // and no entry is added to swings.
        send(g, new SwingFeedbackPacket(TARGET.above()));
        assertEquals(Collections.nCopies(8, TARGET), g.mc.particleEngine.hitEffects);
        assertTrue(g.mc.player.swings.isEmpty());
    }

    /** swingAnimationMode DIRECT, VANILLA and NONE, and the punch override for non-tools. */
    @Test
    void swingModesAndPunchOverride(@TempDir Path dir) {
        TestGame g = game(dir, Blocks.STONE);
        LocalPlayer p = g.mc.player;
        // The player starts mid-swing at swingTime 4. With no mode set, the feedback restarts the
        // swing in place (swingTime back to 0) without a swings entry.
        p.swinging = true;
        p.swingTime = 4;
        feedback(g, Blocks.STONE, true, true, true);
        assertEquals(0, p.swingTime);
        assertTrue(p.swings.isEmpty());
        // VANILLA mode swings through the normal path, which adds one entry to swings.
        MiningConfig.SWING_ANIMATION_MODE.set(SwingAnimationMode.VANILLA);
        feedback(g, Blocks.STONE, true, true, true);
        assertEquals(1, p.swings.size());
        // Under NONE, a tool hit leaves swinging false. With punching overridden, a stick hit
        // still swings, but directly, since swings stays at one entry.
        MiningConfig.SWING_ANIMATION_MODE.set(SwingAnimationMode.NONE);
        MiningConfig.OVERRIDE_PUNCHING.set(true);
        p.swinging = false;
        feedback(g, Blocks.STONE, true, true, true);
        assertFalse(p.swinging);
        g.hold(Items.STICK);
        feedback(g, Blocks.STONE, true, true, true);
        assertTrue(p.swinging);
        assertEquals(1, p.swings.size());
    }

    /** A too-low tier plays the anvil sound; foliage broken into air gets a follow-through swing. */
    @Test
    void anvilSoundAndFoliageFollowThrough(@TempDir Path dir) {
        TestGame g = game(dir, Blocks.AIR);
        // Only the second call, a tool whose tier is too low, plays a sound; the first call,
        // neither tool nor tier, plays nothing. Neither call animates, so the arm stays still.
        feedback(g, Blocks.IRON_ORE, false, false, false);
        feedback(g, Blocks.IRON_ORE, true, false, false);
        assertFalse(g.mc.player.swinging);
        assertEquals(List.of("block.anvil.land"), paths(g.mc.getSoundManager().played));
        SoundInstance anvil = g.mc.getSoundManager().played.get(0);
        assertEquals(SoundSource.PLAYERS, anvil.getSource());
        assertEquals(2.0F, anvil.getPitch());
        // TARGET holds air here, and the foliage hit swings the arm even though animate is false.
        feedback(g, Blocks.SHORT_GRASS, false, true, false);
        assertTrue(g.mc.player.swinging);
    }

    /** The mod's sounds play, vanilla ".hit" sounds are muted while it mines, break effects show. */
    @Test
    void soundsMutedWhileMiningAndBreakEffects(@TempDir Path dir) {
        TestGame g = game(dir, Blocks.STONE);
        g.attack(true);
        g.tick(1);
        // A vanilla stone hit played locally while attack is held goes to muted, while the mod's
        // own hit from BlockSoundPacket is played.
        g.mc.level.playLocalSound(TARGET, SoundEvents.STONE_HIT, SoundSource.BLOCKS, 1.0F, 1.0F, false);
        send(g, new BlockSoundPacket(TARGET, "minecraft:block.stone.hit", "BLOCKS", 1.0F, 1.0F));
        send(g, new BreakEffectsPacket(TARGET, Block.getId(Blocks.STONE.defaultBlockState())));
        assertEquals(List.of("block.stone.break", "block.stone.hit", "block.stone.break"),
                paths(g.mc.getSoundManager().played));
        assertEquals(List.of("block.stone.hit"), paths(g.mc.getSoundManager().muted));
        assertEquals(TARGET, g.mc.particleEngine.destroyEffects.get(0).pos());
        // After release, a second vanilla hit is not muted, so muted still holds only the first
        // one.
        g.attack(false);
        g.mc.level.playLocalSound(TARGET, SoundEvents.STONE_HIT, SoundSource.BLOCKS, 1.0F, 1.0F, false);
        assertEquals(1, g.mc.getSoundManager().muted.size());
    }

    /** incrementalmining.mixins.json names each of the eight client mixin classes. */
    @Test
    void mixinConfigNamesEveryClientMixin() throws Exception {
        String json = new String(getClass().getResourceAsStream("/incrementalmining.mixins.json").readAllBytes());
        // Each top-level class file in the mixin client package counts as one mixin; inner classes
        // (names containing $) are skipped, and the 6 characters of ".class" are cut off.
        Path mixins = Path.of(getClass().getResource("/com/ixsanex/incrementalmining/mixin/client").toURI());
        try (Stream<Path> files = Files.list(mixins)) {
            List<String> names = files.map(f -> f.getFileName().toString())
                    .filter(n -> n.endsWith(".class") && !n.contains("$"))
                    .map(n -> n.substring(0, n.length() - 6)).toList();
            assertEquals(8, names.size());
            // Each name must appear quoted with the "client." prefix, for example "client.Foo" for
            // Foo.class.
            names.forEach(n -> assertTrue(json.contains("\"client." + n + "\""), n));
        }
    }

    private static TestGame game(Path dir, Block block) {
        TestGame g = new TestGame(dir);
        g.place(block);
        g.hold(Items.IRON_PICKAXE);
        return g;
    }

    /** Ticks once and returns the offset the client sent, or UNSENT if no hold packet came. */
    private static int sentOffset(TestGame g) {
        // The value is seeded on the server player before the tick; a hold packet handled during
        // that tick replaces it.
        SwingManager.setImpactOffset(g.player, UNSENT);
        g.tick(1);
        return SwingManager.getImpactOffset(g.player);
    }

    private static void feedback(TestGame g, Block block, boolean tool, boolean tier, boolean animate) {
        BlockState state = block.defaultBlockState();
        // Only the block, tool, tier and animate vary between calls; the other packet arguments
        // stay fixed.
        send(g, new SwingFeedbackPacket(TARGET, state, tool, tier, 8, true, animate, true, false));
    }

    private static void send(TestGame g, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(g.player, payload);
    }

    private static List<String> paths(List<SoundInstance> sounds) {
        // Only the path is kept, so "minecraft:block.stone.hit" compares as "block.stone.hit".
        return sounds.stream().map(s -> s.getLocation().getPath()).toList();
    }
}
