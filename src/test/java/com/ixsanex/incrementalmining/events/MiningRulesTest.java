/*
 * Tests the decision methods of MiningRules against a TestGame world: the swings a block needs,
 * the tick delay between swings, whether breaking is handed to vanilla, and whether a block counts
 * as unbreakable. The helpers place the block at TestGame.TARGET and set the held item before each
 * query, because the rules read the player's main-hand stack and the block at that position.
 * Config values are changed through MiningConfig partway through a test and stay changed for the
 * later asserts in that test, so the order of steps inside each test matters.
 */
package com.ixsanex.incrementalmining.events;

import com.ixsanex.incrementalmining.TestGame;
import com.ixsanex.incrementalmining.config.MiningConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MiningRulesTest {
    @TempDir
    Path dir;

    /**
     * Places the block at the target, puts the tool in the main hand and returns that stack;
     * Items.AIR stands for an empty hand.
     */
    private static ItemStack hold(TestGame g, Block block, Item tool) {
        g.place(block);
        g.hold(tool);
        return g.player.getMainHandItem();
    }

    /**
     * Swing count for the block's default state with the given tool held.
     */
    private static int swings(TestGame g, Block block, Item tool) {
        ItemStack stack = hold(g, block, tool);
        return MiningRules.getSwingsNeeded(block.defaultBlockState(), g.player, TestGame.TARGET, stack);
    }

    /**
     * Leaves the main hand as it is, so the delay uses whatever an earlier hold set, including
     * enchantments added to that very stack.
     */
    private static int delay(TestGame g, Block block) {
        g.place(block);
        return MiningRules.getSwingDelay(g.player, block.defaultBlockState(), TestGame.TARGET, g.player.getMainHandItem());
    }

    private static boolean vanilla(TestGame g, Block block, Item tool) {
        ItemStack stack = hold(g, block, tool);
        return MiningRules.shouldUseVanillaBreaking(block.defaultBlockState(), g.player, TestGame.TARGET, stack);
    }

    private static boolean unbreakable(TestGame g, Block block) {
        g.place(block);
        return MiningRules.isUnbreakable(block.defaultBlockState(), g.player, TestGame.TARGET);
    }

    /** Tool and tier, wrong-tool floors, the fragile cap, leaves, the underwater penalty and the hard cap. */
    @Test
    void swingsNeeded() {
        TestGame g = new TestGame(dir);
        assertEquals(2, swings(g, Blocks.STONE, Items.IRON_PICKAXE));
        // Bare-handed stone needs 5 swings and an oak log 6, while a pickaxe on a log needs 8,
        // more than the bare hand.
        assertEquals(5, swings(g, Blocks.STONE, Items.AIR));
        assertEquals(6, swings(g, Blocks.OAK_LOG, Items.AIR));
        assertEquals(8, swings(g, Blocks.OAK_LOG, Items.IRON_PICKAXE));
        // A torch needs 2 swings with a pickaxe, leaves 2 bare-handed, and short grass a single
        // swing.
        assertEquals(2, swings(g, Blocks.TORCH, Items.IRON_PICKAXE));
        assertEquals(2, swings(g, Blocks.OAK_LEAVES, Items.AIR));
        assertEquals(1, swings(g, Blocks.SHORT_GRASS, Items.AIR));
        // Obsidian gives the largest counts here: 35 bare-handed and 17 with a diamond pickaxe.
        assertEquals(35, swings(g, Blocks.OBSIDIAN, Items.AIR));
        assertEquals(17, swings(g, Blocks.OBSIDIAN, Items.DIAMOND_PICKAXE));
        // Under water the same pick needs 33. Raising SUBMERGED_MINING_SPEED to 1.0 brings it back
        // to 17, and leaving the ground instead gives 20.
        g.player.setUnderWater(true);
        assertEquals(33, swings(g, Blocks.OBSIDIAN, Items.DIAMOND_PICKAXE));
        g.player.getAttribute(Attributes.SUBMERGED_MINING_SPEED).setBaseValue(1.0);
        assertEquals(17, swings(g, Blocks.OBSIDIAN, Items.DIAMOND_PICKAXE));
        g.player.setOnGround(false);
        assertEquals(20, swings(g, Blocks.OBSIDIAN, Items.DIAMOND_PICKAXE));
        g.player.setOnGround(true);
        // A 40-tick swing interval lowers dirt to 3 swings, so the count depends on the interval
        // as well.
        MiningConfig.SWING_INTERVAL.set(40);
        assertEquals(3, swings(g, Blocks.DIRT, Items.AIR));
        // Even with damage tripled, a wooden axe on stone still needs 8 swings.
        MiningConfig.DAMAGE_MULTIPLIER.set(3.0);
        assertEquals(8, swings(g, Blocks.STONE, Items.WOODEN_AXE));
    }

    /** Efficiency, Haste and Fatigue, bonuses boosting damage instead, another BreakSpeed listener, 2..40. */
    @Test
    void swingDelay() {
        TestGame g = new TestGame(dir);
        // A one-element array lets the test change the factor the BreakSpeed listener multiplies
        // by after the listener is registered.
        float[] external = {1f};
        NeoForge.EVENT_BUS.addListener(PlayerEvent.BreakSpeed.class, e -> e.setNewSpeed(e.getNewSpeed() * external[0]));
        ItemStack pick = hold(g, Blocks.STONE, Items.IRON_PICKAXE);
        assertEquals(10, delay(g, Blocks.STONE));
        g.player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 1000, 0));
        assertEquals(8, delay(g, Blocks.STONE));
        pick.enchant(g.level.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                .getHolderOrThrow(Enchantments.EFFICIENCY), 2);
        assertEquals(5, delay(g, Blocks.STONE));
        // An oak log stays at 10 with the same enchanted pickaxe.
        assertEquals(10, delay(g, Blocks.OAK_LOG));
        g.player.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 1000, 0));
        assertEquals(7, delay(g, Blocks.STONE));
        assertEquals(3, MiningRules.getSwingsNeeded(Blocks.DEEPSLATE.defaultBlockState(), g.player, TestGame.TARGET, pick));
        // With bonuses boosting damage, the delay rises back to 13 while deepslate drops from 3
        // swings to 2, so the effects and the enchantment now act on damage per swing instead of
        // on the delay.
        MiningConfig.MINING_SPEED_BONUSES_BOOST_DAMAGE.set(true);
        assertEquals(13, delay(g, Blocks.STONE));
        assertEquals(2, MiningRules.getSwingsNeeded(Blocks.DEEPSLATE.defaultBlockState(), g.player, TestGame.TARGET, pick));
        // A fourfold external speed cuts 13 to 3, and a hundredfold one stops at the floor of 2.
        // Turning RESPECT_EXTERNAL_BREAK_SPEED off ignores the listener and returns to 13.
        external[0] = 4f;
        assertEquals(3, delay(g, Blocks.STONE));
        external[0] = 100f;
        assertEquals(2, delay(g, Blocks.STONE));
        MiningConfig.RESPECT_EXTERNAL_BREAK_SPEED.set(false);
        assertEquals(13, delay(g, Blocks.STONE));
        // At a 40-tick interval the delay equals the interval, the top of the 2..40 range.
        MiningConfig.SWING_INTERVAL.set(40);
        assertEquals(40, delay(g, Blocks.STONE));
    }

    /** Game modes, the switch, block and tool selectors, snow, instant (by hardness) and zero-hardness blocks, unbreakables. */
    @Test
    void vanillaHandOff() {
        TestGame g = new TestGame(dir);
        // A survival player uses the mod by default, while creative, adventure and spectator each
        // hand off to vanilla.
        assertFalse(MiningRules.shouldUseVanilla(g.player));
        for (GameType type : List.of(GameType.CREATIVE, GameType.ADVENTURE, GameType.SPECTATOR)) {
            g.player.setGameMode(type);
            assertTrue(MiningRules.shouldUseVanilla(g.player));
        }
        g.player.setGameMode(GameType.SURVIVAL);
        // With ENABLED false the player check hands off, but the block check for stone still
        // returns false, so the two checks are independent.
        MiningConfig.ENABLED.set(false);
        assertTrue(MiningRules.shouldUseVanilla(g.player));
        assertFalse(vanilla(g, Blocks.STONE, Items.IRON_PICKAXE));
        // Netherrack hands off with a golden pickaxe but not with an iron one.
        assertFalse(vanilla(g, Blocks.NETHERRACK, Items.IRON_PICKAXE));
        assertTrue(vanilla(g, Blocks.NETHERRACK, Items.GOLDEN_PICKAXE));
        // A snow block and a torch hand off even with an empty hand.
        assertTrue(vanilla(g, Blocks.SNOW_BLOCK, Items.AIR));
        assertTrue(vanilla(g, Blocks.TORCH, Items.AIR));
        var efficiency = g.level.registryAccess().registryOrThrow(Registries.ENCHANTMENT)
                .getHolderOrThrow(Enchantments.EFFICIENCY);
        ItemStack pick = new ItemStack(Items.DIAMOND_PICKAXE);
        ItemStack axe = new ItemStack(Items.DIAMOND_AXE);
        pick.enchant(efficiency, 5);
        axe.enchant(efficiency, 5);
        // With Efficiency V and Haste II, stone hands off but deepslate does not, and neither do
        // oak planks with the axe.
        g.player.addEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 1000, 1));
        g.hold(pick);
        assertTrue(MiningRules.shouldUseVanillaBreaking(Blocks.STONE.defaultBlockState(), g.player, TestGame.TARGET, pick));
        assertFalse(MiningRules.shouldUseVanillaBreaking(Blocks.DEEPSLATE.defaultBlockState(), g.player, TestGame.TARGET, pick));
        g.hold(axe);
        assertFalse(MiningRules.shouldUseVanillaBreaking(Blocks.OAK_PLANKS.defaultBlockState(), g.player, TestGame.TARGET, axe));
        // Block entries are trimmed and a leading "#" names a block tag, and an unknown id does
        // not stop the tag entry from matching. The tool list is by item id, so only the iron
        // pickaxe hands off on stone.
        MiningConfig.VANILLA_MINING_BLOCKS.set(List.of("minecraft:nope", " #minecraft:logs "));
        MiningConfig.VANILLA_MINING_TOOLS.set(List.of("minecraft:iron_pickaxe"));
        assertTrue(vanilla(g, Blocks.OAK_LOG, Items.AIR));
        assertTrue(vanilla(g, Blocks.STONE, Items.IRON_PICKAXE));
        assertFalse(vanilla(g, Blocks.STONE, Items.DIAMOND_PICKAXE));
        // Bedrock counts as unbreakable, while end stone, obsidian and stone do not until
        // FORCE_UNBREAKABLE_BLOCKS lists stone.
        assertTrue(unbreakable(g, Blocks.BEDROCK));
        assertFalse(unbreakable(g, Blocks.END_STONE));
        assertFalse(unbreakable(g, Blocks.OBSIDIAN));
        assertFalse(unbreakable(g, Blocks.STONE));
        MiningConfig.FORCE_UNBREAKABLE_BLOCKS.set(List.of("minecraft:stone"));
        assertTrue(unbreakable(g, Blocks.STONE));
    }
}
