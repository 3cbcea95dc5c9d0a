// Stand-in for net.minecraft.world.level.block.Blocks: the vanilla blocks used here, with hardness, sound, shape,
// class and (the one place where block tag members are listed) their tags.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().noCollission().replaceable()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F)
            .requiresCorrectToolForDrops().sound(SoundType.STONE)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.BASE_STONE_OVERWORLD);
    public static final Block COBBLESTONE = register("cobblestone", new Block(Properties.of().strength(2.0F)
            .requiresCorrectToolForDrops().sound(SoundType.STONE)), BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block DEEPSLATE = register("deepslate", new RotatedPillarBlock(Properties.of().strength(3.0F)
            .requiresCorrectToolForDrops().sound(SoundType.DEEPSLATE)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.BASE_STONE_OVERWORLD);
    public static final Block NETHERRACK = register("netherrack", new Block(Properties.of().strength(0.4F)
            .requiresCorrectToolForDrops().sound(SoundType.NETHERRACK)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.BASE_STONE_NETHER);
    public static final Block END_STONE = register("end_stone", new Block(Properties.of().strength(3.0F)
            .requiresCorrectToolForDrops().sound(SoundType.STONE)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.DRAGON_IMMUNE);
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0F)
            .sound(SoundType.STONE)), BlockTags.DRAGON_IMMUNE, BlockTags.WITHER_IMMUNE);
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().strength(50.0F)
            .requiresCorrectToolForDrops().sound(SoundType.STONE)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.NEEDS_DIAMOND_TOOL, BlockTags.DRAGON_IMMUNE);
    public static final Block GRASS_BLOCK = register("grass_block", new GrassBlock(Properties.of().strength(0.6F)
            .sound(SoundType.GRASS)), BlockTags.MINEABLE_WITH_SHOVEL, BlockTags.DIRT);
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F)
            .sound(SoundType.GRAVEL)), BlockTags.MINEABLE_WITH_SHOVEL, BlockTags.DIRT);
    public static final Block PODZOL = register("podzol", new Block(Properties.of().strength(0.5F)
            .sound(SoundType.GRAVEL)), BlockTags.MINEABLE_WITH_SHOVEL, BlockTags.DIRT);
    public static final Block MYCELIUM = register("mycelium", new Block(Properties.of().strength(0.6F)
            .sound(SoundType.GRASS)), BlockTags.MINEABLE_WITH_SHOVEL, BlockTags.DIRT);
    public static final Block FARMLAND = register("farmland", new Block(Properties.of().strength(0.6F)
            .sound(SoundType.GRAVEL).shape(0, 0, 0, 16, 15, 16)), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block MUD = register("mud", new Block(Properties.of().strength(0.5F).sound(SoundType.MUD)
            .collisionShape(0, 0, 0, 16, 14, 16)), BlockTags.MINEABLE_WITH_SHOVEL, BlockTags.DIRT);
    public static final Block CLAY = register("clay", new Block(Properties.of().strength(0.6F)
            .sound(SoundType.GRAVEL)), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5F).sound(SoundType.SAND)),
            BlockTags.MINEABLE_WITH_SHOVEL, BlockTags.SAND, BlockTags.SMELTS_TO_GLASS);
    public static final Block GRAVEL = register("gravel", new Block(Properties.of().strength(0.6F)
            .sound(SoundType.GRAVEL)), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block SOUL_SAND = register("soul_sand", new Block(Properties.of().strength(0.5F)
            .sound(SoundType.SOUL_SAND).collisionShape(0, 0, 0, 16, 14, 16)), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block SOUL_SOIL = register("soul_soil", new Block(Properties.of().strength(0.5F)
            .sound(SoundType.SOUL_SOIL)), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block SPONGE = register("sponge", new Block(Properties.of().strength(0.6F)
            .sound(SoundType.SPONGE)), BlockTags.MINEABLE_WITH_HOE);
    public static final Block WET_SPONGE = register("wet_sponge", new Block(Properties.of().strength(0.6F)
            .sound(SoundType.WET_SPONGE)), BlockTags.MINEABLE_WITH_HOE);
    /**
     * Fixed at one layer; the game's snow has a layers property from 1 to 8 with shapes that grow
     * with it.
     */
    public static final Block SNOW = register("snow", new Block(Properties.of().strength(0.1F)
            .requiresCorrectToolForDrops().noCollission().replaceable().sound(SoundType.SNOW)
            .shape(0, 0, 0, 16, 2, 16)), BlockTags.MINEABLE_WITH_SHOVEL, BlockTags.SNOW);
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Properties.of().strength(0.2F)
            .requiresCorrectToolForDrops().sound(SoundType.SNOW)), BlockTags.MINEABLE_WITH_SHOVEL, BlockTags.SNOW);
    /**
     * No collision at all; the game's powder snow is solid to falling entities and to wearers of
     * leather boots.
     */
    public static final Block POWDER_SNOW = register("powder_snow", new Block(Properties.of().strength(0.25F)
            .noCollission()
            .sound(SoundType.POWDER_SNOW)), BlockTags.SNOW);
    public static final Block ICE = register("ice", new Block(Properties.of().strength(0.5F).sound(SoundType.GLASS)),
            BlockTags.MINEABLE_WITH_PICKAXE, BlockTags.ICE);
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(Properties.of().strength(2.0F)
            .sound(SoundType.WOOD)), BlockTags.MINEABLE_WITH_AXE, BlockTags.LOGS);
    public static final Block OAK_PLANKS = register("oak_planks", new Block(Properties.of().strength(2.0F)
            .sound(SoundType.WOOD)), BlockTags.MINEABLE_WITH_AXE, BlockTags.PLANKS);
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of().strength(0.2F)
            .sound(SoundType.GRASS)), BlockTags.MINEABLE_WITH_HOE, BlockTags.LEAVES, BlockTags.REPLACEABLE_BY_TREES,
            BlockTags.SWORD_EFFICIENT);
    public static final Block AZALEA_LEAVES = register("azalea_leaves", new LeavesBlock(Properties.of().strength(0.2F)
            .sound(SoundType.AZALEA_LEAVES)), BlockTags.MINEABLE_WITH_HOE, BlockTags.LEAVES,
            BlockTags.REPLACEABLE_BY_TREES, BlockTags.SWORD_EFFICIENT);
    public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3F)
            .sound(SoundType.GLASS)));
    public static final Block COAL_ORE = register("coal_ore", new Block(Properties.of().strength(3.0F)
            .requiresCorrectToolForDrops().sound(SoundType.STONE)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.COAL_ORES);
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", new Block(Properties.of()
            .strength(4.5F)
            .requiresCorrectToolForDrops().sound(SoundType.DEEPSLATE)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.COAL_ORES);
    public static final Block IRON_ORE = register("iron_ore", new Block(Properties.of().strength(3.0F)
            .requiresCorrectToolForDrops().sound(SoundType.STONE)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.IRON_ORES, BlockTags.NEEDS_STONE_TOOL);
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", new Block(Properties.of()
            .strength(4.5F)
            .requiresCorrectToolForDrops().sound(SoundType.DEEPSLATE)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.IRON_ORES, BlockTags.NEEDS_STONE_TOOL);
    public static final Block COPPER_ORE = register("copper_ore", new Block(Properties.of().strength(3.0F)
            .requiresCorrectToolForDrops().sound(SoundType.STONE)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.COPPER_ORES, BlockTags.NEEDS_STONE_TOOL);
    public static final Block GOLD_ORE = register("gold_ore", new Block(Properties.of().strength(3.0F)
            .requiresCorrectToolForDrops().sound(SoundType.STONE)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.GOLD_ORES, BlockTags.NEEDS_IRON_TOOL);
    public static final Block DIAMOND_ORE = register("diamond_ore", new Block(Properties.of().strength(3.0F)
            .requiresCorrectToolForDrops().sound(SoundType.STONE)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.DIAMOND_ORES, BlockTags.NEEDS_IRON_TOOL);
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", new Block(Properties.of()
            .strength(4.5F)
            .requiresCorrectToolForDrops().sound(SoundType.DEEPSLATE)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.DIAMOND_ORES, BlockTags.NEEDS_IRON_TOOL);
    public static final Block EMERALD_ORE = register("emerald_ore", new Block(Properties.of().strength(3.0F)
            .requiresCorrectToolForDrops().sound(SoundType.STONE)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.EMERALD_ORES, BlockTags.NEEDS_IRON_TOOL);
    public static final Block LAPIS_ORE = register("lapis_ore", new Block(Properties.of().strength(3.0F)
            .requiresCorrectToolForDrops().sound(SoundType.STONE)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.LAPIS_ORES, BlockTags.NEEDS_STONE_TOOL);
    public static final Block REDSTONE_ORE = register("redstone_ore", new Block(Properties.of().strength(3.0F)
            .requiresCorrectToolForDrops().sound(SoundType.STONE)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.REDSTONE_ORES, BlockTags.NEEDS_IRON_TOOL);
    public static final Block NETHER_GOLD_ORE = register("nether_gold_ore", new Block(Properties.of().strength(3.0F)
            .requiresCorrectToolForDrops().sound(SoundType.NETHER_GOLD_ORE)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.GOLD_ORES);
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore", new Block(Properties.of().strength(3.0F)
            .requiresCorrectToolForDrops().sound(SoundType.NETHER_ORE)), BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", new Block(Properties.of().strength(30.0F)
            .requiresCorrectToolForDrops().sound(SoundType.ANCIENT_DEBRIS)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.NEEDS_DIAMOND_TOOL);
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.of().strength(5.0F)
            .requiresCorrectToolForDrops().sound(SoundType.METAL)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.NEEDS_STONE_TOOL);
    public static final Block COPPER_BLOCK = register("copper_block", new Block(Properties.of().strength(3.0F)
            .requiresCorrectToolForDrops().sound(SoundType.COPPER)), BlockTags.MINEABLE_WITH_PICKAXE,
            BlockTags.NEEDS_STONE_TOOL);
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of()
            .strength(100.0F).noCollission().replaceable()
            .sound(SoundType.EMPTY)), BlockTags.REPLACEABLE_BY_TREES);
    public static final Block SHORT_GRASS = register("short_grass", new BushBlock(Properties.of().instabreak()
            .noCollission().replaceable()
            .sound(SoundType.GRASS).shape(2, 0, 2, 14, 13, 14)), BlockTags.REPLACEABLE_BY_TREES,
            BlockTags.SWORD_EFFICIENT);
    public static final Block TALL_GRASS = register("tall_grass", new BushBlock(Properties.of().instabreak()
            .noCollission().replaceable()
            .sound(SoundType.GRASS).shape(2, 0, 2, 14, 16, 14)), BlockTags.REPLACEABLE_BY_TREES,
            BlockTags.SWORD_EFFICIENT);
    public static final Block FERN = register("fern", new BushBlock(Properties.of().instabreak().noCollission()
            .replaceable()
            .sound(SoundType.GRASS).shape(2, 0, 2, 14, 13, 14)), BlockTags.REPLACEABLE_BY_TREES,
            BlockTags.SWORD_EFFICIENT);
    public static final Block LARGE_FERN = register("large_fern", new BushBlock(Properties.of().instabreak()
            .noCollission().replaceable()
            .sound(SoundType.GRASS).shape(2, 0, 2, 14, 16, 14)), BlockTags.REPLACEABLE_BY_TREES,
            BlockTags.SWORD_EFFICIENT);
    public static final Block DEAD_BUSH = register("dead_bush", new BushBlock(Properties.of().instabreak()
            .noCollission().replaceable()
            .sound(SoundType.GRASS).shape(2, 0, 2, 14, 13, 14)), BlockTags.REPLACEABLE_BY_TREES,
            BlockTags.SWORD_EFFICIENT);
    public static final Block DANDELION = register("dandelion", new BushBlock(Properties.of().instabreak()
            .noCollission()
            .sound(SoundType.GRASS).shape(5, 0, 5, 11, 10, 11)), BlockTags.FLOWERS, BlockTags.SWORD_EFFICIENT);
    public static final Block OAK_SAPLING = register("oak_sapling", new BushBlock(Properties.of().instabreak()
            .noCollission()
            .sound(SoundType.GRASS).shape(2, 0, 2, 14, 12, 14)), BlockTags.SAPLINGS, BlockTags.SWORD_EFFICIENT);
    /**
     * Fixed at age 0; the game's wheat ages from 0 to 7 and its shape grows taller with each age.
     */
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().instabreak().noCollission()
            .sound(SoundType.CROP).shape(0, 0, 0, 16, 2, 16)), BlockTags.CROPS, BlockTags.SWORD_EFFICIENT);
    public static final Block SUGAR_CANE = register("sugar_cane", new Block(Properties.of().instabreak().noCollission()
            .sound(SoundType.GRASS).shape(2, 0, 2, 14, 16, 14)), BlockTags.SWORD_EFFICIENT);
    /**
     * Plain blocks, whose getFluidState gives empty, so kelp holds no water here; the game's kelp
     * is always water-filled.
     */
    public static final Block KELP = register("kelp", new Block(Properties.of().instabreak().noCollission()
            .sound(SoundType.WET_GRASS).shape(0, 0, 0, 16, 9, 16)), BlockTags.SWORD_EFFICIENT);
    public static final Block KELP_PLANT = register("kelp_plant", new Block(Properties.of().instabreak().noCollission()
            .sound(SoundType.WET_GRASS)), BlockTags.SWORD_EFFICIENT);
    public static final Block SEAGRASS = register("seagrass", new BushBlock(Properties.of().instabreak()
            .noCollission().replaceable()
            .sound(SoundType.WET_GRASS).shape(2, 0, 2, 14, 12, 14)), BlockTags.REPLACEABLE_BY_TREES,
            BlockTags.SWORD_EFFICIENT);
    public static final Block TALL_SEAGRASS = register("tall_seagrass", new BushBlock(Properties.of().instabreak()
            .noCollission().replaceable()
            .sound(SoundType.WET_GRASS).shape(2, 0, 2, 14, 16, 14)), BlockTags.REPLACEABLE_BY_TREES,
            BlockTags.SWORD_EFFICIENT);
    public static final Block LILY_PAD = register("lily_pad", new BushBlock(Properties.of().instabreak()
            .sound(SoundType.LILY_PAD).shape(1, 0, 1, 15, 1.5, 15)), BlockTags.SWORD_EFFICIENT);
    public static final Block VINE = register("vine", new VineBlock(Properties.of().strength(0.2F).noCollission()
            .replaceable()
            .sound(SoundType.VINE).shape(0, 0, 15, 16, 16, 16)), BlockTags.MINEABLE_WITH_AXE,
            BlockTags.REPLACEABLE_BY_TREES, BlockTags.SWORD_EFFICIENT);
    public static final Block GLOW_LICHEN = register("glow_lichen", new MultifaceBlock(Properties.of()
            .strength(0.2F).noCollission().replaceable()
            .sound(SoundType.GLOW_LICHEN).shape(0, 0, 0, 16, 1, 16)), BlockTags.MINEABLE_WITH_AXE,
            BlockTags.REPLACEABLE_BY_TREES, BlockTags.SWORD_EFFICIENT);
    public static final Block CAVE_VINES = register("cave_vines", new Block(Properties.of().instabreak().noCollission()
            .sound(SoundType.CAVE_VINES).shape(1, 0, 1, 15, 16, 15)), BlockTags.SWORD_EFFICIENT);
    public static final Block CAVE_VINES_PLANT = register("cave_vines_plant", new Block(Properties.of().instabreak()
            .noCollission()
            .sound(SoundType.CAVE_VINES).shape(1, 0, 1, 15, 16, 15)), BlockTags.SWORD_EFFICIENT);
    public static final Block TWISTING_VINES = register("twisting_vines", new Block(Properties.of().instabreak()
            .noCollission()
            .sound(SoundType.WEEPING_VINES).shape(4, 0, 4, 12, 15, 12)), BlockTags.SWORD_EFFICIENT);
    public static final Block TWISTING_VINES_PLANT = register("twisting_vines_plant", new Block(Properties.of()
            .instabreak().noCollission()
            .sound(SoundType.WEEPING_VINES).shape(4, 0, 4, 12, 16, 12)), BlockTags.SWORD_EFFICIENT);
    public static final Block WEEPING_VINES = register("weeping_vines", new Block(Properties.of().instabreak()
            .noCollission()
            .sound(SoundType.WEEPING_VINES).shape(4, 9, 4, 12, 16, 12)), BlockTags.SWORD_EFFICIENT);
    public static final Block WEEPING_VINES_PLANT = register("weeping_vines_plant", new Block(Properties.of()
            .instabreak().noCollission()
            .sound(SoundType.WEEPING_VINES).shape(1, 0, 1, 15, 16, 15)), BlockTags.SWORD_EFFICIENT);
    public static final Block NETHER_SPROUTS = register("nether_sprouts", new BushBlock(Properties.of().instabreak()
            .noCollission().replaceable()
            .sound(SoundType.NETHER_SPROUTS).shape(2, 0, 2, 14, 3, 14)), BlockTags.SWORD_EFFICIENT);
    public static final Block HANGING_ROOTS = register("hanging_roots", new Block(Properties.of().instabreak()
            .noCollission().replaceable()
            .sound(SoundType.HANGING_ROOTS).shape(2, 10, 2, 14, 16, 14)), BlockTags.REPLACEABLE_BY_TREES,
            BlockTags.SWORD_EFFICIENT);
    /**
     * Holds no water, since Block.getFluidState gives empty; the game's coral wall fan starts
     * waterlogged.
     */
    public static final Block TUBE_CORAL_WALL_FAN = register("tube_coral_wall_fan", new BaseCoralWallFanBlock(Properties.of().instabreak().noCollission()
            .sound(SoundType.WET_GRASS).shape(0, 4, 5, 16, 12, 16)));
    public static final Block COBWEB = register("cobweb", new Block(Properties.of().strength(4.0F)
            .requiresCorrectToolForDrops().noCollission().sound(SoundType.COBWEB)));
    public static final Block TORCH = register("torch", new Block(Properties.of().instabreak().noCollission()
            .sound(SoundType.WOOD).shape(6, 0, 6, 10, 10, 10)));

    private Blocks() {
    }

    /**
     * Binds tags in code; in the game, block tags come from data packs loaded with the world, and
     * many of these blocks carry further tags there.
     */
    @SafeVarargs
    private static Block register(String name, Block block, TagKey<Block>... tags) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
        for (TagKey<Block> tag : tags) {
            TagKey.bind(tag, block);
        }
        return block;
    }
}
