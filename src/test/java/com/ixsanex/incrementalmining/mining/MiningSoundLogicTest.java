/*
 * Checks which impact sound MiningSoundLogic picks for a mined block, using a TestGame world and a
 * registered test block with its own sound. Configuration is changed along the way: first
 * per-block "sounds.*" server values, then the VANILLA impact mode, then an override list. The
 * assertions therefore cover the default choices, configured ids, a block's own sound, fallbacks
 * for unusable ids, vanilla hit sounds, id and tag overrides, and the extra tool sound.
 */
package com.ixsanex.incrementalmining.mining;

import com.ixsanex.incrementalmining.TestGame;
import com.ixsanex.incrementalmining.config.MiningConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class MiningSoundLogicTest {
    /**
     * JUnit supplies a new temporary directory for each test, and it is handed to TestGame.
     */
    @TempDir
    Path dir;

    /**
     * Resolves the sound for the block's default state at TestGame.TARGET as the test player, and
     * returns its id string so that assertions compare plain ids.
     */
    private static String sound(TestGame g, Block block) {
        return MiningSoundLogic.resolveBlockImpactSound(block.defaultBlockState(), g.level, TestGame.TARGET, g.player)
                .getLocation().toString();
    }

    /**
     * Finds the server spec entry at the path "sounds." plus key and sets its string. A key
     * missing from the spec gives null here, and the set call then throws a NullPointerException.
     */
    @SuppressWarnings("unchecked")
    private static void setSound(String key, String id) {
        ((ModConfigSpec.ConfigValue<String>) MiningConfig.SERVER_SPEC.getValues().get("sounds." + key)).set(id);
    }

    /** Override, modded sound, vanilla mode or archetype and ore keys, unusable ids falling back; shovel sound. */
    @Test
    void impactSoundResolutionOrder() {
        TestGame g = new TestGame(dir);
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("testmod", "block.thing.hit");
        // Registers a sound outside the minecraft namespace, so the test block carries a sound
        // that the mod's defaults cannot provide.
        SoundEvent modded = BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.createVariableRangeEvent(id));
        // All five sound slots hold the same event, so whichever slot the resolver reads yields
        // testmod:block.thing.hit.
        Block moddedBlock = new Block(BlockBehaviour.Properties.of().strength(1.5F)
                .sound(new SoundType(1F, 1F, modded, modded, modded, modded, modded)));
        // Puts the block in base_stone_overworld so that the tag override set later can match it.
        TagKey.bind(BlockTags.BASE_STONE_OVERWORLD, moddedBlock);
        // In the default mode a block can get a different sound from its own. For example, the
        // iron block gives copper break, and grass, dirt and farmland all share rooted dirt break.
        assertEquals("minecraft:block.copper.break", sound(g, Blocks.IRON_BLOCK));
        assertEquals("minecraft:block.bamboo_wood.break", sound(g, Blocks.OAK_LOG));
        assertEquals("minecraft:block.sand.break", sound(g, Blocks.SAND));
        assertEquals("minecraft:block.rooted_dirt.break", sound(g, Blocks.GRASS_BLOCK));
        assertEquals("minecraft:block.rooted_dirt.break", sound(g, Blocks.DIRT));
        assertEquals("minecraft:block.rooted_dirt.break", sound(g, Blocks.FARMLAND));
        assertEquals("minecraft:block.glass.break", sound(g, Blocks.GLASS));
        assertEquals("minecraft:block.stone.break", sound(g, Blocks.STONE));
        // Ores have their own choices, such as netherite break for diamond ore and netherrack
        // break for nether gold ore.
        assertEquals("minecraft:block.netherite_block.break", sound(g, Blocks.DIAMOND_ORE));
        assertEquals("minecraft:block.netherrack.break", sound(g, Blocks.NETHER_GOLD_ORE));
        // A configured id under the block's key wins over the default. The value stays set,
        // because MiningConfig is static and nothing here restores it.
        setSound("deepslate_diamond_ore", "minecraft:block.deepslate.break");
        assertEquals("minecraft:block.deepslate.break", sound(g, Blocks.DEEPSLATE_DIAMOND_ORE));
        setSound("ancient_debris", "minecraft:block.anvil.land");
        setSound("nether_quartz_ore", "minecraft:block.deepslate.break");
        assertEquals("minecraft:block.anvil.land", sound(g, Blocks.ANCIENT_DEBRIS));
        assertEquals("minecraft:block.deepslate.break", sound(g, Blocks.NETHER_QUARTZ_ORE));
        // A block whose sound is not from minecraft keeps its own sound in the default mode.
        assertEquals("testmod:block.thing.hit", sound(g, moddedBlock));
        // A missing sound, an empty string, text that is not a valid id, and
        // minecraft:intentionally_empty each fall back to stone's own hit sound.
        for (String unusable : List.of("incrementalmining:missing", "", "Not An Id", "minecraft:intentionally_empty")) {
            setSound("stone", unusable);
            assertEquals("minecraft:block.stone.hit", sound(g, Blocks.STONE));
        }
        // VANILLA mode uses each block's hit sound: the iron block gives metal hit, and water
        // gives stone hit.
        MiningConfig.BLOCK_IMPACT_SOUND_MODE.set(MiningConfig.BlockImpactSoundMode.VANILLA);
        assertEquals("minecraft:block.metal.hit", sound(g, Blocks.IRON_BLOCK));
        assertEquals("minecraft:block.stone.hit", sound(g, Blocks.WATER));
        assertEquals("testmod:block.thing.hit", sound(g, moddedBlock));
        // Stone matches two entries. Its id entry names a missing sound and is skipped, so the tag
        // entry gives glass break. The empty-key entry matches nothing, so the iron block still
        // gets metal hit. The tag entry also replaces the test block's own sound.
        MiningConfig.BLOCK_IMPACT_SOUND_OVERRIDES.set(List.of("=minecraft:block.glass.break",
                "minecraft:stone=incrementalmining:missing", "#minecraft:base_stone_overworld=minecraft:block.glass.break"));
        assertEquals("minecraft:block.glass.break", sound(g, Blocks.STONE));
        assertEquals("minecraft:block.glass.break", sound(g, moddedBlock));
        assertEquals("minecraft:block.metal.hit", sound(g, Blocks.IRON_BLOCK));
        // A shovel on gravel adds the sand place sound, while a pickaxe on stone gets null,
        // meaning no tool sound.
        assertEquals(SoundEvents.SAND_PLACE, MiningSoundLogic.resolveToolImpactSound(new ItemStack(Items.IRON_SHOVEL),
                Blocks.GRAVEL.defaultBlockState()));
        assertNull(MiningSoundLogic.resolveToolImpactSound(new ItemStack(Items.IRON_PICKAXE), Blocks.STONE.defaultBlockState()));
    }
}
