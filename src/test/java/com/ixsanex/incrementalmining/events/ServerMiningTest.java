/*
 * Drives the server-side mining loop through TestGame by holding attack and ticking. It then reads
 * what the level and the player's connection recorded: crack stages, level events, sounds,
 * particles and sent packets. The helpers count SwingFeedbackPacket impacts, read BlockSoundPacket
 * names, and register a BreakEvent listener that cancels a set number of breaks, so tests can
 * check how many swings a block took and what follows a refused break. Listeners added to
 * NeoForge.EVENT_BUS stay registered for the rest of the test. serverTicks only calls level.tick,
 * while g.tick goes through TestGame.
 */
package com.ixsanex.incrementalmining.events;

import com.ixsanex.incrementalmining.TestGame;
import com.ixsanex.incrementalmining.client.ClientState;
import com.ixsanex.incrementalmining.config.MiningConfig;
import com.ixsanex.incrementalmining.mining.BlockDamageManager;
import com.ixsanex.incrementalmining.mining.SwingManager;
import com.ixsanex.incrementalmining.network.packet.BlockSoundPacket;
import com.ixsanex.incrementalmining.network.packet.ConfigSyncPacket;
import com.ixsanex.incrementalmining.network.packet.HoldAttackPacket;
import com.ixsanex.incrementalmining.network.packet.SwingFeedbackPacket;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServerMiningTest {
    /**
     * Short alias for the one position every test mines.
     */
    private static final BlockPos T = TestGame.TARGET;

    @TempDir
    Path dir;

    /**
     * Narrows everything sent on the player's connection to one packet type, keeping send order.
     */
    private static <P> List<P> sent(ServerPlayer player, Class<P> type) {
        return player.connection.sent.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * Counts only feedback packets whose playHitEffects flag is set, which the tests treat as
     * impacts on the block.
     */
    private static long impacts(TestGame g) {
        return sent(g.player, SwingFeedbackPacket.class).stream().filter(SwingFeedbackPacket::playHitEffects).count();
    }

    /**
     * Each entry reads "sound source", for example "minecraft:entity.generic.splash BLOCKS".
     */
    private static List<String> sounds(ServerPlayer player) {
        return sent(player, BlockSoundPacket.class).stream().map(p -> p.soundName() + " " + p.sourceName()).toList();
    }

    /**
     * Cancels the next count breaks at HIGHEST priority, and the counter keeps falling after zero.
     * With count 3, breaks 1 to 3 are cancelled and break 4 passes, leaving -1, so -1 proves
     * exactly count + 1 breaks were tried.
     */
    private static int[] cancelBreaks(int count) {
        int[] left = {count};
        NeoForge.EVENT_BUS.addListener(EventPriority.HIGHEST, BlockEvent.BreakEvent.class,
                e -> e.setCanceled(left[0]-- > 0));
        return left;
    }

    /**
     * Releases attack and waits 20 ticks so the previous hold ends, then mines a fresh block and
     * returns the impacts it took; mineTarget must return a positive value.
     */
    private static long impactsToBreak(TestGame g, Block block, Item tool) {
        g.attack(false);
        g.tick(20);
        g.place(block);
        g.hold(tool);
        long before = impacts(g);
        assertTrue(g.mineTarget(300) > 0);
        return impacts(g) - before;
    }

    private static void holdTarget() {
        // Sends the hold packet straight to the server, aimed at the target's centre on its north
        // face, without going through TestGame.attack.
        PacketDistributor.sendToServer(new HoldAttackPacket(true, T, Vec3.atCenterOf(T), Direction.NORTH, 0));
    }

    private static void serverTicks(TestGame g, int ticks) {
        for (int i = 0; i < ticks; i++) {
            g.level.tick();
        }
    }

    /** An impact per swing delay adds a crack share, the last one breaks; looking away or releasing clears. */
    @Test
    void holdingAttackMinesTheBlockSwingBySwing() {
        TestGame g = new TestGame(dir);
        g.place(Blocks.STONE);
        // The first impact lands on the first tick at stage 2, and with a 10-tick delay the next
        // lands 10 ticks later, raising it to 4.
        g.attack(true);
        g.tick(1);
        assertEquals(2, g.level.crackStage(T));
        g.tick(9);
        assertEquals(2, g.level.crackStage(T));
        g.tick(1);
        assertEquals(4, g.level.crackStage(T));
        // Looking away for 6 ticks clears the crack, and looking back starts over at stage 2 with
        // the next impact.
        g.mc.player.setYRot(180);
        g.tick(6);
        assertNull(g.level.crackStage(T));
        g.mc.player.setYRot(0);
        g.tick(4);
        assertEquals(2, g.level.crackStage(T));
        // Releasing clears both the visible crack and the stored damage.
        g.attack(false);
        g.tick(1);
        assertNull(g.level.crackStage(T));
        assertEquals(0f, BlockDamageManager.getDamage(g.player, T));
        // Three impacts came earlier, so 8 in all means five impacts broke the stone; the break's
        // level event carries the stone state's id as its data.
        assertEquals(49, g.mineTarget(60));
        assertEquals(8, impacts(g));
        assertEquals(Block.getId(Blocks.STONE.defaultBlockState()), g.level.levelEvents.get(0).data());
    }

    /** Stone takes 2 swings with an iron pickaxe, a wooden axe is floored at 24; the last of 19 swings breaks. */
    @Test
    void swingsNeededFollowTheTool() {
        TestGame g = new TestGame(dir);
        // The wooden axe on stone is floored at 24 impacts.
        assertEquals(2, impactsToBreak(g, Blocks.STONE, Items.IRON_PICKAXE));
        assertEquals(24, impactsToBreak(g, Blocks.STONE, Items.WOODEN_AXE));
        // On a climbable, bare-handed deepslate coal ore needs 19 swings, and exactly 19 impacts
        // break it.
        g.player.setOnClimbable(true);
        assertEquals(19, MiningRules.getSwingsNeeded(Blocks.DEEPSLATE_COAL_ORE.defaultBlockState(), g.player, T, ItemStack.EMPTY));
        assertEquals(19, impactsToBreak(g, Blocks.DEEPSLATE_COAL_ORE, Items.AIR));
    }

    /** Haste I shortens the swing delay from 10 to 8 ticks. */
    @Test
    void hasteShortensTheSwingDelay() {
        TestGame g = new TestGame(dir);
        g.hold(Items.IRON_PICKAXE);
        g.place(Blocks.STONE);
        // Two iron-pickaxe swings take one tick plus one delay: 1 + 10 = 11, and with Haste I 1 +
        // 8 = 9.
        assertEquals(11, g.mineTarget(50));
        g.attack(false);
        g.tick(20);
        g.player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 1000, 0));
        g.place(Blocks.STONE);
        assertEquals(9, g.mineTarget(50));
    }

    /** Creative drops the mod's progress; bedrock takes impacts but no damage; a snow block breaks in one hit. */
    @Test
    void vanillaHandOff() {
        TestGame g = new TestGame(dir);
        g.place(Blocks.STONE);
        // One impact lands before the switch to creative; after it the crack clears and no further
        // impact comes.
        g.attack(true);
        g.tick(1);
        g.player.setGameMode(GameType.CREATIVE);
        g.tick(11);
        assertNull(g.level.crackStage(T));
        assertEquals(1, impacts(g));
        g.player.setGameMode(GameType.SURVIVAL);
        // In survival, bedrock takes two more impacts in 20 ticks but shows no crack and stays
        // put, and the snow block then breaks on the next impact.
        g.place(Blocks.BEDROCK);
        g.tick(20);
        assertEquals(3, impacts(g));
        assertNull(g.level.crackStage(T));
        assertEquals(Blocks.BEDROCK, g.level.getBlockState(T).getBlock());
        g.place(Blocks.SNOW_BLOCK);
        g.tick(10);
        assertTrue(g.level.getBlockState(T).isAir());
        assertEquals(4, impacts(g));
    }

    /** With vanillaFoliageBreaking a vine breaks in one hit, leaves only with shears; a refused vine break falls back. */
    @Test
    void vanillaFoliageBreaksInOneHit() {
        TestGame g = new TestGame(dir);
        MiningConfig.VANILLA_FOLIAGE_BREAKING.set(true);
        // cancelBreaks(0) refuses nothing until the counter is raised to 1 further down.
        int[] refusals = cancelBreaks(0);
        g.place(Blocks.VINE);
        // holdTarget and serverTicks drive only the server side, with no client tick.
        holdTarget();
        serverTicks(g, 1);
        assertTrue(g.level.getBlockState(T).isAir());
        // The vine break plays its sound at half volume.
        assertEquals(0.5f, g.level.sounds.get(0).volume());
        g.place(Blocks.OAK_LEAVES);
        // Bare-handed leaves mine normally, reaching stage 5 in 10 ticks, and with shears the same
        // hold breaks them.
        serverTicks(g, 10);
        assertEquals(5, g.level.crackStage(T));
        g.hold(Items.SHEARS);
        serverTicks(g, 10);
        assertTrue(g.level.getBlockState(T).isAir());
        // One refused vine break still ends with the block gone; the counter at -1 shows a second
        // break was tried after the refusal.
        refusals[0] = 1;
        g.place(Blocks.VINE);
        serverTicks(g, 10);
        assertTrue(g.level.getBlockState(T).isAir());
        assertEquals(-1, refusals[0]);
    }

    /** The impact offset delays a fresh press's first impact; attacking an entity drops a queued one. */
    @Test
    void impactOffsetDelaysTheFirstImpact() {
        TestGame g = new TestGame(dir);
        // Offset 3 moves the first impact from the first tick to the fourth, and later impacts
        // keep the 10-tick spacing.
        MiningConfig.SWING_IMPACT_OFFSET.set(3);
        g.place(Blocks.STONE);
        g.attack(true);
        g.tick(3);
        assertNull(g.level.crackStage(T));
        g.tick(1);
        assertEquals(2, g.level.crackStage(T));
        g.tick(9);
        assertEquals(2, g.level.crackStage(T));
        g.tick(1);
        assertEquals(4, g.level.crackStage(T));
        g.attack(false);
        g.tick(20);
        g.attack(true);
        g.tick(1);
        // An entity attack one tick into a new press drops the queued first impact, so the next
        // impact lands one full delay later, at tick 12.
        NeoForge.EVENT_BUS.post(new AttackEntityEvent(g.player, new ServerPlayer(g.level, "Target")));
        g.tick(10);
        assertNull(g.level.crackStage(T));
        g.tick(1);
        assertEquals(2, g.level.crackStage(T));
    }

    /** A failed break parks the block at stage 9; the third failure in a row breaks it the vanilla way. */
    @Test
    void stuckBlockFallsBackOnTheThirdFailure() {
        TestGame g = new TestGame(dir);
        // An iron pickaxe tries to break stone at ticks 11, 21 and 31; the first two refusals park
        // the crack at 9, and the third triggers the vanilla break, which is the fourth attempt
        // and is allowed.
        int[] refusals = cancelBreaks(3);
        g.place(Blocks.STONE);
        g.hold(Items.IRON_PICKAXE);
        g.attack(true);
        g.tick(21);
        assertEquals(9, g.level.crackStage(T));
        assertEquals(Blocks.STONE, g.level.getBlockState(T).getBlock());
        g.tick(10);
        assertTrue(g.level.getBlockState(T).isAir());
        assertEquals(-1, refusals[0]);
    }

    /** Without autoVanillaFallback the block stays parked; a refused fallback resets the progress. */
    @Test
    void stuckBlockParksOrResets() {
        TestGame g = new TestGame(dir);
        // Every break is refused, and with fallback off the block stays at 9. After fallback is
        // switched on, three more refusals still pass before the fallback is tried, and that
        // refused fallback resets the progress instead of parking it.
        cancelBreaks(1000);
        MiningConfig.AUTO_VANILLA_FALLBACK.set(false);
        g.place(Blocks.STONE);
        g.hold(Items.IRON_PICKAXE);
        g.attack(true);
        g.tick(41);
        assertEquals(9, g.level.crackStage(T));
        MiningConfig.AUTO_VANILLA_FALLBACK.set(true);
        g.tick(20);
        assertEquals(9, g.level.crackStage(T));
        g.tick(10);
        assertNull(g.level.crackStage(T));
        assertEquals(Blocks.STONE, g.level.getBlockState(T).getBlock());
    }

    /** With MultiMine loaded two players add to one block's damage, which then fades a stage at a time. */
    @Test
    void sharedProgressAddsUpAndFades() {
        // The "multimine" argument makes TestGame load as if MultiMine were present, so both
        // players' damage goes to the one block.
        TestGame g = new TestGame(dir, "multimine");
        ServerPlayer b = new ServerPlayer(g.level, "B");
        // Player B is placed and turned toward the target and held through SwingManager directly,
        // with no client.
        b.setPos(0.5, 64, 3.5);
        b.setYRot(180);
        g.level.addPlayer(b);
        g.place(Blocks.STONE);
        SwingManager.setHolding(b, true);
        g.attack(true);
        g.tick(1);
        // Both first impacts land on the same tick, adding two stages each to reach 4; the idle
        // damage then holds for 40 ticks before losing a stage.
        assertEquals(4, g.level.crackStage(T));
        g.attack(false);
        SwingManager.setHolding(b, false);
        g.tick(39);
        assertEquals(4, g.level.crackStage(T));
        g.tick(1);
        assertEquals(3, g.level.crackStage(T));
    }

    /** Idle shared damage fades out a stage per 20 ticks, or is purged after 200 ticks or once the block is gone. */
    @Test
    void sharedDamageFadesOutOrIsPurged() {
        TestGame g = new TestGame(dir, "multimine");
        g.place(Blocks.STONE);
        g.attack(true);
        g.tick(1);
        g.attack(false);
        // Fading drops the first stage after 40 idle ticks and each later one 20 ticks apart: 2
        // becomes 1 at 40, 0 at 60, and is gone at 80.
        g.tick(60);
        assertEquals(0, g.level.crackStage(T));
        g.tick(20);
        assertNull(g.level.crackStage(T));
        // With gradual restore off the damage stays whole until it is purged at 200 idle ticks.
        MiningConfig.MULTI_MINE_GRADUAL_RESTORE.set(false);
        g.attack(true);
        g.tick(1);
        g.attack(false);
        g.tick(199);
        assertEquals(2, g.level.crackStage(T));
        g.tick(1);
        assertNull(g.level.crackStage(T));
        g.attack(true);
        g.tick(1);
        g.attack(false);
        g.tick(1);
        // Replacing the block with air purges its damage on the next tick.
        g.level.setBlock(T, Blocks.AIR.defaultBlockState(), 3);
        g.tick(1);
        assertNull(g.level.crackStage(T));
    }

    /** Each impact sends the block's archetype sound and the axe's wood sound to players within 48 blocks. */
    @Test
    void impactSoundsReachNearbyPlayers() {
        TestGame g = new TestGame(dir);
        ServerPlayer near = new ServerPlayer(g.level, "Near");
        ServerPlayer far = new ServerPlayer(g.level, "Far");
        // Near is 10 blocks along z and Far 60, so only Near lies within the 48-block range.
        near.setPos(0.5, 64, 10);
        far.setPos(0.5, 64, 60);
        g.level.addPlayer(near);
        g.level.addPlayer(far);
        g.place(Blocks.OAK_LOG);
        g.hold(Items.IRON_AXE);
        g.attack(true);
        g.tick(1);
        // The block sound goes out on the BLOCKS source and the tool sound on PLAYERS, and the
        // miner and nearby players get the same list.
        List<String> expected = List.of("minecraft:block.bamboo_wood.break BLOCKS",
                "minecraft:block.cherry_wood.break PLAYERS");
        assertEquals(expected, sounds(g.player));
        assertEquals(expected, sounds(near));
        assertEquals(List.of(), sounds(far));
    }

    /** A swing at water in reach splashes once per hold; under water the underwater sound; off by config. */
    @Test
    void waterSplash() {
        TestGame g = new TestGame(dir);
        // Water at the target is a swing at water in reach: one splash sound and one particle
        // across 5 ticks of holding.
        g.level.setBlock(T, Blocks.WATER.defaultBlockState(), 3);
        g.attack(true);
        g.tick(5);
        assertEquals(List.of("minecraft:entity.generic.splash BLOCKS"), sounds(g.player));
        assertEquals(1, g.level.particles.size());
        g.attack(false);
        g.tick(1);
        // Under water the second hold plays the swim sound instead of the splash.
        g.player.setUnderWater(true);
        g.attack(true);
        g.tick(5);
        assertEquals("minecraft:entity.player.swim BLOCKS", sounds(g.player).get(1));
        g.attack(false);
        g.tick(1);
        // With splash effects off, a third hold adds neither a sound nor a particle.
        MiningConfig.WATER_SPLASH_EFFECTS.set(false);
        g.attack(true);
        g.tick(5);
        assertEquals(2, sounds(g.player).size());
        assertEquals(1, g.level.particles.size());
    }

    /** The synced config goes out on login and again only when the trimmed values change. */
    @Test
    void configSyncSendsChangesOnce() {
        TestGame g = new TestGame(dir);
        g.tick(3);
        // One sync packet has gone out by the third tick after login.
        assertEquals(1, sent(g.player, ConfigSyncPacket.class).size());
        MiningConfig.VANILLA_FOLIAGE_BREAKING.set(true);
        // Entries are trimmed and blank ones dropped before comparing, so setting a plain
        // "minecraft:stone" afterwards matches the value already sent and sends nothing; two
        // packets in all.
        MiningConfig.VANILLA_MINING_BLOCKS.set(List.of(" minecraft:stone ", " "));
        g.tick(3);
        MiningConfig.VANILLA_MINING_BLOCKS.set(List.of("minecraft:stone"));
        g.tick(3);
        assertEquals(List.of(new ConfigSyncPacket(false, List.of(), List.of()),
                new ConfigSyncPacket(true, List.of("minecraft:stone"), List.of())),
                sent(g.player, ConfigSyncPacket.class));
        // ClientState holds the values from the last packet received.
        assertTrue(ClientState.vanillaFoliageBreaking());
        assertEquals(List.of("minecraft:stone"), ClientState.vanillaMiningBlocks());
    }

    /** Placing or breaking the block by other means, respawn, logout and server start clear the progress. */
    @Test
    void otherEventsClearTheProgress() {
        TestGame g = new TestGame(dir);
        BlockState stone = Blocks.STONE.defaultBlockState();
        g.place(Blocks.STONE);
        // Run in order: place event, break event, respawn, logout, server start.
        List<Runnable> cleanups = List.of(
                () -> NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(g.level, T, stone, g.player)),
                () -> NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(g.level, T, stone, g.player)),
                () -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(g.player, false)),
                () -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(g.player)),
                () -> NeoForge.EVENT_BUS.post(new ServerStartingEvent()));
        // Each round releases, waits, and presses again to reach stage 2 before firing one event.
        for (int i = 0; i < cleanups.size(); i++) {
            g.attack(false);
            g.tick(20);
            g.attack(true);
            g.tick(1);
            assertEquals(2, g.level.crackStage(T));
            cleanups.get(i).run();
            assertEquals(0f, BlockDamageManager.getDamage(g.player, T));
            // Every event clears the stored damage, but only place and break keep the hold active;
            // the crack check is skipped for server start.
            assertEquals(i < 2, SwingManager.isHolding(g.player));
            if (i < 4) {
                assertNull(g.level.crackStage(T));
            }
        }
    }
}
