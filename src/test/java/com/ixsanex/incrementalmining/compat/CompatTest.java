/*
 * Runs the mod alongside other mods by passing their ids to TestGame and checks each interaction.
 * The interactions are block quake and animation managers, Punchy's mining tracker, Better Combat
 * holds, Dynamic Trees trunk shells, TreeChop in-place chops, a broken tool from Simple Smithing
 * Overhaul, and Barehanded grabs. The test blocks are static fields, so they are registered and
 * tagged once when the class loads. Static state in the compat classes is cleared by reflection
 * before a second game is built in the same JVM.
 */
package com.ixsanex.incrementalmining.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsanex.incrementalmining.TestGame;
import com.ixsanex.incrementalmining.config.MiningConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.dtteam.dynamictrees.block.branch.BranchBlock;
import com.dtteam.dynamictrees.block.branch.TrunkShellBlock;
import com.gaura.mining_and_placing_animations.animation.BlockAnimationManager;
import com.gaura.mining_quakes.particle.BlockQuakeParticleManager;
import dev.juaanp.sablebarehanded.api.SableBarehandedAPI;
import dev.juaanp.sablebarehanded.client.ClientGrabSession;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import punchy.client.state.MiningActionTracker;
import punchy.client.state.MiningActionTracker.Kind;

class CompatTest {
    /**
     * One block south of TARGET, directly behind the shell as the player faces it.
     */
    private static final BlockPos CORE = TestGame.TARGET.offset(0, 0, 1);
    private static final Block BRANCH = block("dynamictrees:branch", new BranchBlock(wood()));
    private static final Block SHELL = block("dynamictrees:shell", new TrunkShellBlock(wood(), 0, 1));
    private static final Block LOG = block("treechop:log", new Block(wood()));
    private static final Block CHOPPED = block("treechop:chopped_log", new Block(wood()));

    private static Properties wood() {
        return Properties.of().strength(2.0F).sound(SoundType.WOOD);
    }

    /**
     * Registers the block and makes it axe-mineable. Ids in the treechop namespace also get the
     * treechop:chopped_logs tag.
     */
    private static Block block(String id, Block block) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.parse(id), block);
        TagKey.bind(BlockTags.MINEABLE_WITH_AXE, block);
        if (id.startsWith("treechop")) {
            TagKey.bind(TagKey.create(Registries.BLOCK, ResourceLocation.parse("treechop:chopped_logs")), block);
        }
        return block;
    }

    /**
     * Clears static state: a field named initialized is set to false, and static maps and
     * collections are emptied. Fields that cannot be made accessible and other static values are
     * left as they are.
     */
    private static void fresh(Class<?> type) throws IllegalAccessException {
        for (Field f : type.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.trySetAccessible()) {
                if (f.getName().equals("initialized")) {
                    f.setBoolean(null, false);
                } else if (f.get(null) instanceof Map<?, ?> map) {
                    map.clear();
                } else if (f.get(null) instanceof Collection<?> list) {
                    list.clear();
                }
            }
        }
    }

    /** An impact starts an authorized quake, its hide waits a tick, the block's removal ends it. */
    @Test
    void impactStartsAuthorizedQuakeAndDelaysHide(@TempDir Path dir) throws IllegalAccessException {
        // Both managers are reset once, then quake runs for each mod in its own config directory,
        // a and b.
        BlockQuakeParticleManager.reset();
        BlockAnimationManager.reset();
        quake(dir.resolve("a"), "mining_quakes", BlockQuakeParticleManager.QUAKES.keySet(),
                BlockQuakeParticleManager.INVISIBLE_BLOCKS, BlockQuakeParticleManager.REMOVED);
        quake(dir.resolve("b"), "mining_and_placing_animations", BlockAnimationManager.ANIMATIONS.keySet(),
                BlockAnimationManager.INVISIBLE_BLOCKS, BlockAnimationManager.REMOVED);
    }

    private void quake(Path dir, String modId, Set<BlockPos> quakes, Set<BlockPos> hidden,
            List<BlockPos> removed) throws IllegalAccessException {
        // MiningQuakesCompat is cleared before each run, so the second run does not start with the
        // first run's flag or maps.
        fresh(MiningQuakesCompat.class);
        TestGame g = new TestGame(dir, modId);
        g.place(Blocks.STONE);
        g.hold(Items.IRON_PICKAXE);
        g.attack(true);
        int t = 0;
        // Ticks until the first quake is recorded, giving up after 40 ticks.
        while (quakes.isEmpty() && t++ < 40) {
            g.tick(1);
        }
        assertEquals(Set.of(TestGame.TARGET), quakes, modId);
        // A quake is allowed at the mined target for the current game time, but not at the block
        // above it.
        assertTrue(MiningQuakesCompat.shouldAllowQuake(TestGame.TARGET, g.level.getGameTime()), modId);
        assertFalse(MiningQuakesCompat.shouldAllowQuake(TestGame.TARGET.above(), g.level.getGameTime()), modId);
        // The hide waits one tick: nothing is hidden on the first tick after the quake, and TARGET
        // is hidden on the second.
        g.tick(1);
        assertTrue(hidden.isEmpty(), modId);
        g.tick(1);
        assertEquals(Set.of(TestGame.TARGET), hidden, modId);
        // Replacing the block with air records one removal and empties both the quake and hidden
        // sets within one tick.
        g.place(Blocks.AIR);
        g.tick(1);
        assertEquals(List.of(TestGame.TARGET), removed, modId);
        assertTrue(quakes.isEmpty() && hidden.isEmpty(), modId);
    }

    /** Punchy sees start, continue on the same target and stop on release. */
    @Test
    void punchyTracksMining(@TempDir Path dir) {
        TestGame g = new TestGame(dir, "punchy");
        // VANILLA swing mode is set before holding; three held ticks then give START and two
        // CONTINUE, release gives one STOP, and the extra tick adds nothing.
        MiningConfig.SWING_ANIMATION_MODE.set(MiningConfig.SwingAnimationMode.VANILLA);
        MiningActionTracker.reset();
        g.place(Blocks.STONE);
        g.hold(Items.IRON_PICKAXE);
        g.attack(true);
        g.tick(3);
        g.attack(false);
        g.tick(2);
        assertEquals(List.of(Kind.START, Kind.CONTINUE, Kind.CONTINUE, Kind.STOP),
                MiningActionTracker.EVENTS.stream().map(MiningActionTracker.Event::kind).toList());
        assertEquals(TestGame.TARGET, MiningActionTracker.EVENTS.get(0).pos());
    }

    /** A Better Combat sword hold that began off a block does not mine; one begun on it does. */
    @Test
    void betterCombatHoldBegunOffBlockDoesNotMine(@TempDir Path dir) {
        TestGame g = new TestGame(dir, "bettercombat");
        // The attack begins while TARGET is still empty, and the stone placed during that hold
        // must stay uncracked for 20 ticks.
        g.hold(Items.IRON_SWORD);
        g.tick(1);
        g.attack(true);
        g.tick(2);
        g.place(Blocks.STONE);
        g.tick(20);
        assertNull(g.level.crackStage(TestGame.TARGET));
        g.attack(false);
        g.tick(1);
        // Releasing for one tick and pressing again starts a hold on the block, and it cracks
        // within 20 ticks.
        g.attack(true);
        g.tick(20);
        assertNotNull(g.level.crackStage(TestGame.TARGET));
    }

    /** A hit on a Dynamic Trees trunk shell damages its core. */
    @Test
    void trunkShellHitDamagesCore(@TempDir Path dir) {
        TestGame g = new TestGame(dir, "dynamictrees");
        // The shell sits at TARGET with a branch behind it at CORE; attack is held for up to 200
        // ticks until CORE breaks.
        g.place(SHELL);
        g.level.setBlock(CORE, BRANCH.defaultBlockState(), 3);
        g.hold(Items.IRON_AXE);
        g.attack(true);
        int t = 0;
        while (!g.level.getBlockState(CORE).isAir() && t++ < 200) {
            g.tick(1);
        }
        assertTrue(g.level.getBlockState(CORE).isAir());
        assertTrue(g.level.getBlockState(TestGame.TARGET).is(SHELL));
        // The shell survives, and every crack update was sent for CORE, none for the shell.
        assertTrue(g.level.crackUpdates.stream().allMatch(c -> c.pos().equals(CORE)));
    }

    /** A TreeChop chop that changes the log in place counts as progress, not a failed break. */
    @Test
    void treeChopInPlaceChopIsProgress(@TempDir Path dir) {
        TestGame g = new TestGame(dir, "treechop");
        // Cancelling the log's break and putting a chopped log in its place mimics an in-place
        // chop.
        NeoForge.EVENT_BUS.addListener(BlockEvent.BreakEvent.class, e -> {
            if (e.getState().is(LOG)) {
                e.setCanceled(true);
                g.level.setBlock(e.getPos(), CHOPPED.defaultBlockState(), 3);
            }
        });
        g.place(LOG);
        g.hold(Items.IRON_AXE);
        g.attack(true);
        int t = 0;
        while (g.level.getBlockState(TestGame.TARGET).is(LOG) && t++ < 200) {
            g.tick(1);
        }
        assertTrue(g.level.getBlockState(TestGame.TARGET).is(CHOPPED));
        // The chop ends with a chopped log at TARGET and no crack stage left.
        assertNull(g.level.crackStage(TestGame.TARGET));
    }

    /** A broken tool (Simple Smithing Overhaul) mines bare-handed and is back in hand after the break. */
    @Test
    void brokenToolMinesBareHanded(@TempDir Path dir) {
        TestGame g = new TestGame(dir, "simple_smithing_overhaul");
        ItemStack broken = new ItemStack(Items.IRON_PICKAXE);
        // Damage one below the maximum leaves the stack with its last use.
        broken.setDamageValue(broken.getMaxDamage() - 1);
        List<ItemStack> handAtBreak = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(BlockEvent.BreakEvent.class,
                e -> handAtBreak.add(e.getPlayer().getMainHandItem()));
        g.place(Blocks.STONE);
        g.hold(broken);
        // The listener records the main hand at the moment of the break: it must be empty, and
        // afterwards the very same stack is back in hand.
        assertTrue(g.mineTarget(400) > 0);
        assertEquals(1, handAtBreak.size());
        assertTrue(handAtBreak.get(0).isEmpty());
        assertSame(broken, g.player.getMainHandItem());
    }

    /** A Barehanded grab (client session or server state) stops mining. */
    @Test
    void barehandedGrabDoesNotMine(@TempDir Path dir) {
        TestGame g = new TestGame(dir, "sablebarehanded");
        // Nothing is put in hand, so this mines bare-handed.
        g.place(Blocks.STONE);
        g.attack(true);
        // A client-side grab and then a server-side grab each keep the block uncracked for 20
        // ticks; once both are cleared, a crack appears.
        ClientGrabSession.isHoldingGrab = true;
        g.tick(20);
        assertNull(g.level.crackStage(TestGame.TARGET));
        ClientGrabSession.reset();
        SableBarehandedAPI.setGrabbing(g.player, true);
        g.tick(20);
        assertNull(g.level.crackStage(TestGame.TARGET));
        SableBarehandedAPI.setGrabbing(g.player, false);
        g.tick(20);
        assertNotNull(g.level.crackStage(TestGame.TARGET));
    }
}
