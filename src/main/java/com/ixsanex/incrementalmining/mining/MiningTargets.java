/*
 * Classifies block states and held tools for the mining code. Static predicates sort blocks into
 * leaf, foliage, snow, wood, stone, loose, dirt, glass, metal, ore and fragile-decorative groups,
 * and sort tools by kind after passing them through
 * SimpleSmithingOverhaulCompat.effectiveMiningTool. isVanillaInstantBreak decides whether the
 * player's main-hand item would break a block in one tick. It picks a block bucket and a tool
 * tier, reads the efficiency enchantment and the haste effect, and looks the answer up in a
 * four-dimensional table. The group predicates call one another, so isStoneLikeBlock and
 * isFragileDecorativeBlock change whenever the groups they exclude change. The only shared state
 * is that table, which is filled once during class initialisation and only read afterwards.
 */
package com.ixsanex.incrementalmining.mining;

import com.ixsanex.incrementalmining.compat.DynamicTreesCompat;
import com.ixsanex.incrementalmining.compat.SimpleSmithingOverhaulCompat;
import com.ixsanex.incrementalmining.config.MiningConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseCoralWallFanBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;

public final class MiningTargets {
    /**
     * Upper bound for efficiency levels. It sizes the table's third dimension, and
     * getEfficiencyLevel clamps to it, so higher enchantment levels read the level-5 entries.
     */
    private static final int MAX_EFFICIENCY_LEVEL = 5;
    /**
     * Upper bound for haste levels. It sizes the fourth dimension, and getHasteLevel clamps to it,
     * so Haste III or above is treated as level 2.
     */
    private static final int MAX_HASTE_LEVEL = 2;
    /**
     * Indexed as [bucket ordinal][tier ordinal][efficiency][haste]. Each entry is true when that
     * combination breaks the bucket's blocks instantly.
     */
    private static final boolean[][][][] VANILLA_INSTANT_TABLE = buildVanillaInstantTable();

    /**
     * Block groups, each with the threshold that a tool's haste-adjusted speed must reach for an
     * instant break. The table compares speed * (10 + 2 * haste) against threshold * 10, which is
     * the same test as speed * (1 + 0.2 * haste) >= threshold.
     */
    private enum InstantBlockBucket {
        H0_1(3),
        H0_2(6),
        /**
         * The only fractional threshold. It is a float, so 7.5 * 10 compares as 75 without
         * truncation.
         */
        H0_25(7.5F),
        H0_3(9),
        H0_4(12),
        H0_5(15),
        H0_6(18),
        H0_8(24),
        H1_0(30),
        H1_5(45),
        H2_0(60),
        H2_5(75),
        H3_0(90);

        private final float threshold;

        InstantBlockBucket(float threshold) {
            this.threshold = threshold;
        }
    }

    /**
     * Base speed per tool material. The ordinal indexes the table's second dimension; this stays
     * consistent because the table is built from values() at load.
     */
    private enum VanillaToolTier {
        HAND(1),
        WOOD(2),
        STONE(4),
        IRON(6),
        DIAMOND(8),
        NETHERITE(9),
        GOLD(12);

        private final int speed;

        VanillaToolTier(int speed) {
            this.speed = speed;
        }
    }

    private MiningTargets() {
    }

    /**
     * Any one of three checks is enough, so a block that misses the leaves tag still counts if its
     * class is LeavesBlock or it uses the azalea-leaves sound.
     */
    public static boolean isLeafBlock(BlockState state) {
        return state.is(BlockTags.LEAVES)
                || state.getBlock() instanceof LeavesBlock
                || state.getSoundType() == SoundType.AZALEA_LEAVES;
    }

    /**
     * Unwraps the stack first, then accepts shears or hoes either by class or by the NeoForge dig
     * ability, so tools that only declare the ability also qualify.
     */
    public static boolean isLeafTool(ItemStack tool) {
        tool = SimpleSmithingOverhaulCompat.effectiveMiningTool(tool);
        return tool.getItem() instanceof ShearsItem
                || tool.getItem() instanceof HoeItem
                || tool.canPerformAction(ItemAbilities.SHEARS_DIG)
                || tool.canPerformAction(ItemAbilities.HOE_DIG);
    }

    /**
     * Leaves need a leaf tool. Other foliage counts with any tool. Cobweb or vine counts only with
     * a leaf tool, through isShearSensitiveFoliage; vine is also in isFoliageBlock, so it passes
     * either way.
     */
    public static boolean usesVanillaFoliageBreaking(BlockState state, ItemStack tool) {
        if (isLeafBlock(state)) {
            return isLeafTool(tool);
        }

        return isFoliageBlock(state) || isShearSensitiveFoliage(state, tool);
    }

    public static boolean usesTrueVanillaFoliageBreaking(BlockState state, ItemStack tool) {
        // Same result as usesVanillaFoliageBreaking, but it is false whenever the vanilla foliage
        // option in MiningConfig is off.
        return MiningConfig.vanillaFoliageBreaking() && usesVanillaFoliageBreaking(state, tool);
    }

    /**
     * All five conditions must hold. A block with no bucket yields null and returns false before
     * the table is read.
     */
    public static boolean isVanillaInstantBreak(BlockState state, Player player, LevelReader level, BlockPos pos) {
        // Only the main hand is considered; off-hand items never affect the result.
        ItemStack tool = player.getMainHandItem();
        InstantBlockBucket bucket = getVanillaInstantBucket(state);
        VanillaToolTier toolTier = getVanillaToolTierFor(state, tool.getItem());

        return !state.isAir()
                && bucket != null
                && toolTier != null
                && canHarvestWithTool(state, tool)
                && VANILLA_INSTANT_TABLE[bucket.ordinal()][toolTier.ordinal()][getEfficiencyLevel(player, tool)][getHasteLevel(player)];
    }

    /**
     * Precomputes every combination once, so isVanillaInstantBreak is a plain array read. Example:
     * DIAMOND speed 8 with efficiency 5 gives 8 + 26 = 34, and with haste 2 that is 34 * 14 = 476,
     * which reaches the H1_5 limit of 450. IRON with the same bonuses gives 32 * 14 = 448 and
     * misses it.
     */
    private static boolean[][][][] buildVanillaInstantTable() {
        boolean[][][][] table = new boolean[InstantBlockBucket.values().length]
                [VanillaToolTier.values().length]
                [MAX_EFFICIENCY_LEVEL + 1]
                [MAX_HASTE_LEVEL + 1];

        for (InstantBlockBucket bucket : InstantBlockBucket.values()) {
            for (VanillaToolTier tier : VanillaToolTier.values()) {
                for (int efficiency = 0; efficiency <= MAX_EFFICIENCY_LEVEL; efficiency++) {
                    for (int haste = 0; haste <= MAX_HASTE_LEVEL; haste++) {
                        int speed = tier.speed;
                        // Efficiency adds only to real tool tiers. A bare hand (speed 1) gets no
                        // bonus, so the hand entries are the same for every efficiency value.
                        if (speed > VanillaToolTier.HAND.speed && efficiency > 0) {
                            // The efficiency bonus is the level squared plus one; for example,
                            // level 3 adds 10.
                            speed += (efficiency * efficiency) + 1;
                        }
                        // Integer arithmetic scaled by ten, so the 20 percent per haste level
                        // stays exact.
                        speed *= 10 + (haste * 2);

                        table[bucket.ordinal()][tier.ordinal()][efficiency][haste] = speed >= bucket.threshold * 10;
                    }
                }
            }
        }

        return table;
    }

    /**
     * The tag checks run in this order and the first match decides which tool family counts, so a
     * block in both the shovel and pickaxe tags is judged only by shovels. Blocks with none of the
     * four tags always get HAND.
     */
    private static VanillaToolTier getVanillaToolTierFor(BlockState state, Item item) {
        if (state.is(BlockTags.MINEABLE_WITH_SHOVEL)) {
            return vanillaTier(item, Items.WOODEN_SHOVEL, Items.STONE_SHOVEL, Items.IRON_SHOVEL,
                    Items.DIAMOND_SHOVEL, Items.NETHERITE_SHOVEL, Items.GOLDEN_SHOVEL);
        }

        if (state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
            return vanillaTier(item, Items.WOODEN_PICKAXE, Items.STONE_PICKAXE, Items.IRON_PICKAXE,
                    Items.DIAMOND_PICKAXE, Items.NETHERITE_PICKAXE, Items.GOLDEN_PICKAXE);
        }

        if (state.is(BlockTags.MINEABLE_WITH_AXE)) {
            return vanillaTier(item, Items.WOODEN_AXE, Items.STONE_AXE, Items.IRON_AXE,
                    Items.DIAMOND_AXE, Items.NETHERITE_AXE, Items.GOLDEN_AXE);
        }

        if (state.is(BlockTags.MINEABLE_WITH_HOE)) {
            return vanillaTier(item, Items.WOODEN_HOE, Items.STONE_HOE, Items.IRON_HOE,
                    Items.DIAMOND_HOE, Items.NETHERITE_HOE, Items.GOLDEN_HOE);
        }

        return VanillaToolTier.HAND;
    }

    /**
     * Compares by identity against the six vanilla items of one family. Any other item, including
     * a tool of a different family, is treated as a bare hand.
     */
    private static VanillaToolTier vanillaTier(
            Item item,
            Item wooden,
            Item stone,
            Item iron,
            Item diamond,
            Item netherite,
            Item golden
    ) {
        if (item == wooden) {
            return VanillaToolTier.WOOD;
        }
        if (item == stone) {
            return VanillaToolTier.STONE;
        }
        if (item == iron) {
            return VanillaToolTier.IRON;
        }
        if (item == diamond) {
            return VanillaToolTier.DIAMOND;
        }
        if (item == netherite) {
            return VanillaToolTier.NETHERITE;
        }
        if (item == golden) {
            return VanillaToolTier.GOLD;
        }
        return VanillaToolTier.HAND;
    }

    private static int getEfficiencyLevel(Player player, ItemStack tool) {
        // Looks up the enchantment holder through the player's level registries. registryOrThrow
        // and getHolderOrThrow throw if the registry or the entry is missing.
        var enchantmentLookup = player.level().registryAccess().registryOrThrow(Registries.ENCHANTMENT);
        int level = tool.getEnchantmentLevel(enchantmentLookup.getHolderOrThrow(Enchantments.EFFICIENCY));
        // Clamped to 0..5; for example, a level of 7 reads as 5.
        return Math.max(0, Math.min(MAX_EFFICIENCY_LEVEL, level));
    }

    private static int getHasteLevel(Player player) {
        MobEffectInstance haste = player.getEffect(MobEffects.DIG_SPEED);
        if (haste == null) {
            return 0;
        }
        // The amplifier is zero-based, so Haste I (amplifier 0) becomes level 1; the result is
        // then clamped to 0..2.
        return Math.max(0, Math.min(MAX_HASTE_LEVEL, haste.getAmplifier() + 1));
    }

    /**
     * Checks run in a fixed order and the first match wins, so specific blocks must stay above
     * broader tags. A null result means the block is never treated as instant.
     */
    private static InstantBlockBucket getVanillaInstantBucket(BlockState state) {
        if (state.is(Blocks.SNOW)) {
            return InstantBlockBucket.H0_1;
        }

        if (state.is(Blocks.SNOW_BLOCK)) {
            return InstantBlockBucket.H0_2;
        }

        if (state.is(Blocks.POWDER_SNOW)) {
            return InstantBlockBucket.H0_25;
        }

        if (state.is(Blocks.SPONGE) || state.is(Blocks.WET_SPONGE)) {
            return InstantBlockBucket.H0_6;
        }

        // Checked before the dirt tag, so these blocks get H0_6 rather than H0_5 even if the dirt
        // tag also holds them.
        if (state.is(Blocks.GRASS_BLOCK)
                || state.is(Blocks.PODZOL)
                || state.is(Blocks.MYCELIUM)) {
            return InstantBlockBucket.H0_6;
        }

        if (state.is(BlockTags.DIRT)
                || state.is(BlockTags.SAND)
                || state.is(BlockTags.CONCRETE_POWDER)
                || state.is(Blocks.SOUL_SAND)
                || state.is(Blocks.SOUL_SOIL)
                || state.is(Blocks.MUD)) {
            return InstantBlockBucket.H0_5;
        }

        if (state.is(Blocks.CLAY) || state.is(Blocks.GRAVEL)) {
            return InstantBlockBucket.H0_6;
        }

        // Leaves are checked before the axe hardness lookup, so leaf blocks get H0_2 whatever
        // their hardness.
        if (state.is(BlockTags.LEAVES)) {
            return InstantBlockBucket.H0_2;
        }

        if (state.is(BlockTags.WOOL)) {
            return InstantBlockBucket.H0_8;
        }

        // These wood tags are fixed to H2_0 here; only the remaining axe-mineable blocks fall
        // through to the hardness lookup.
        if (state.is(BlockTags.LOGS)
                || state.is(BlockTags.PLANKS)
                || state.is(BlockTags.WOODEN_STAIRS)
                || state.is(BlockTags.WOODEN_SLABS)) {
            return InstantBlockBucket.H2_0;
        }

        InstantBlockBucket vanillaAxeBucket = getVanillaAxeInstantBucket(state);
        if (vanillaAxeBucket != null) {
            return vanillaAxeBucket;
        }

        // Stone tags are tested last, so an axe-mineable vanilla block with a listed hardness
        // never reaches this branch.
        if (state.is(BlockTags.BASE_STONE_OVERWORLD)
                || state.is(BlockTags.BASE_STONE_NETHER)
                || state.is(Blocks.COBBLESTONE)
                || state.is(Blocks.STONE)
                || state.is(Blocks.DEEPSLATE)
                || state.is(Blocks.NETHERRACK)) {
            // Cobblestone and deepslate are tested inside the stone branch because they need H2_0
            // and H3_0, not the H1_5 the other stones get.
            if (state.is(Blocks.COBBLESTONE)) {
                return InstantBlockBucket.H2_0;
            }
            if (state.is(Blocks.DEEPSLATE)) {
                return InstantBlockBucket.H3_0;
            }
            // Netherrack gets H0_4; every other block that reaches this line gets H1_5.
            return state.is(Blocks.NETHERRACK) ? InstantBlockBucket.H0_4 : InstantBlockBucket.H1_5;
        }

        return null;
    }

    /**
     * Maps vanilla axe-mineable blocks to a bucket by their exact hardness. Blocks from other
     * namespaces return null, as do hardness values that are not listed.
     */
    private static InstantBlockBucket getVanillaAxeInstantBucket(BlockState state) {
        if (!state.is(BlockTags.MINEABLE_WITH_AXE)) {
            return null;
        }

        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (!"minecraft".equals(blockId.getNamespace())) {
            return null;
        }

        // Hardness is read through an empty block getter at the origin, so the real world position
        // plays no part. The comparisons are exact, so a hardness of 0.35 matches nothing and
        // returns null.
        float hardness = state.getDestroySpeed(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
        if (hardness == 0.3F) {
            return InstantBlockBucket.H0_3;
        }
        if (hardness == 0.5F) {
            return InstantBlockBucket.H0_5;
        }
        if (hardness == 0.8F) {
            return InstantBlockBucket.H0_8;
        }
        if (hardness == 1.0F) {
            return InstantBlockBucket.H1_0;
        }
        if (hardness == 1.5F) {
            return InstantBlockBucket.H1_5;
        }
        if (hardness == 2.0F) {
            return InstantBlockBucket.H2_0;
        }
        if (hardness == 2.5F) {
            return InstantBlockBucket.H2_5;
        }

        return null;
    }

    /**
     * Blocks that drop without the right tool can be harvested with anything; otherwise the stack
     * itself must be correct for the block. The stack is not unwrapped through the compat layer
     * here.
     */
    public static boolean canHarvestWithTool(BlockState state, ItemStack tool) {
        return !state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state);
    }

    /**
     * Any single match is enough. The list mixes tags, block classes and explicit blocks, and it
     * includes every hoe-mineable block.
     */
    public static boolean isFoliageBlock(BlockState state) {
        Block block = state.getBlock();
        return state.is(BlockTags.FLOWERS)
                || state.is(BlockTags.SAPLINGS)
                || state.is(BlockTags.CROPS)
                || state.is(BlockTags.MINEABLE_WITH_HOE)
                || isTaggedOneTapFoliageBlock(state)
                || block instanceof CropBlock
                || block instanceof BushBlock
                || block instanceof VineBlock
                || isNonFullPlantLikeBlock(state)
                || state.is(Blocks.SHORT_GRASS)
                || state.is(Blocks.TALL_GRASS)
                || state.is(Blocks.FERN)
                || state.is(Blocks.LARGE_FERN)
                || state.is(Blocks.DEAD_BUSH)
                || state.is(Blocks.SUGAR_CANE)
                || state.is(Blocks.KELP)
                || state.is(Blocks.KELP_PLANT)
                || state.is(Blocks.SEAGRASS)
                || state.is(Blocks.TALL_SEAGRASS)
                || state.is(Blocks.LILY_PAD)
                || state.is(Blocks.VINE)
                || state.is(Blocks.CAVE_VINES)
                || state.is(Blocks.CAVE_VINES_PLANT)
                || state.is(Blocks.TWISTING_VINES)
                || state.is(Blocks.TWISTING_VINES_PLANT)
                || state.is(Blocks.WEEPING_VINES)
                || state.is(Blocks.WEEPING_VINES_PLANT)
                || state.is(Blocks.NETHER_SPROUTS)
                || state.is(Blocks.HANGING_ROOTS);
    }

    /**
     * Bonemealable, multiface and coral wall fan blocks count only when their collision shape is
     * not a full cube. This keeps full solid bonemealable blocks, such as the grass block, out.
     */
    private static boolean isNonFullPlantLikeBlock(BlockState state) {
        Block block = state.getBlock();
        return (block instanceof BonemealableBlock
                || block instanceof MultifaceBlock
                || block instanceof BaseCoralWallFanBlock)
                && !state.isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
    }

    /**
     * Leaves are excluded first, so they stay under the leaf-tool rule even if these tags contain
     * them. Blocks with a full-cube collision shape are excluded too.
     */
    public static boolean isTaggedOneTapFoliageBlock(BlockState state) {
        return !isLeafBlock(state)
                && (state.is(BlockTags.REPLACEABLE_BY_TREES) || state.is(BlockTags.SWORD_EFFICIENT))
                && !state.isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
    }

    /**
     * True only for cobweb or vine held against a shears-like or hoe-like tool. The stack is
     * unwrapped here and again inside isLeafTool.
     */
    public static boolean isShearSensitiveFoliage(BlockState state, ItemStack tool) {
        tool = SimpleSmithingOverhaulCompat.effectiveMiningTool(tool);
        return isLeafTool(tool) && (state.is(Blocks.COBWEB) || state.is(Blocks.VINE));
    }

    public static boolean isSnowLike(BlockState state) {
        return state.is(Blocks.SNOW)
                || state.is(Blocks.SNOW_BLOCK)
                || state.is(Blocks.POWDER_SNOW);
    }

    /**
     * Tags are tested first, then sound types. The STEM sound counts only for axe-mineable blocks,
     * while the four wood sounds count for any block.
     */
    public static boolean isWoodLikeBlock(BlockState state) {
        Block block = state.getBlock();
        return state.is(BlockTags.LOGS)
                || state.is(BlockTags.PLANKS)
                || state.is(BlockTags.WOODEN_SLABS)
                || state.is(BlockTags.WOODEN_STAIRS)
                || state.is(BlockTags.WOODEN_DOORS)
                || state.is(BlockTags.WOODEN_TRAPDOORS)
                || state.is(BlockTags.WOODEN_FENCES)
                || state.is(BlockTags.WOODEN_BUTTONS)
                || state.is(BlockTags.WOODEN_PRESSURE_PLATES)
                || state.is(BlockTags.ALL_SIGNS)
                || state.is(BlockTags.ALL_HANGING_SIGNS)
                || state.is(BlockTags.BAMBOO_BLOCKS)
                || state.is(BlockTags.WART_BLOCKS)
                || block instanceof RotatedPillarBlock && state.getSoundType() == SoundType.WOOD
                || state.is(BlockTags.MINEABLE_WITH_AXE) && isWoodSound(state.getSoundType())
                || state.getSoundType() == SoundType.WOOD
                || state.getSoundType() == SoundType.NETHER_WOOD
                || state.getSoundType() == SoundType.BAMBOO_WOOD
                || state.getSoundType() == SoundType.CHERRY_WOOD;
    }

    /**
     * && binds tighter than ||, so the exclusions apply only to the pickaxe-tag clause. The base
     * stone tags and the listed sounds match even when another group also matches; for example, an
     * ore with the DEEPSLATE sound still counts as stone-like.
     */
    public static boolean isStoneLikeBlock(BlockState state) {
        SoundType soundType = state.getSoundType();
        return state.is(BlockTags.BASE_STONE_OVERWORLD)
                || state.is(BlockTags.BASE_STONE_NETHER)
                || state.is(BlockTags.MINEABLE_WITH_PICKAXE)
                        && !isOreBlock(state)
                        && !isMetalLikeBlock(state)
                        && !isGlassLikeBlock(state)
                        && !isLooseBlock(state)
                        && !isDirtLikeBlock(state)
                        && !isWoodLikeBlock(state)
                        && !isFoliageBlock(state)
                        && !isSnowLike(state)
                || soundType == SoundType.STONE
                || soundType == SoundType.DEEPSLATE
                || soundType == SoundType.TUFF
                || soundType == SoundType.CALCITE
                || soundType == SoundType.BASALT
                || soundType == SoundType.NETHERRACK
                || soundType == SoundType.GILDED_BLACKSTONE;
    }

    /**
     * Covers sand, gravel, concrete powder and powder snow, plus any block that uses the sand or
     * gravel sound.
     */
    public static boolean isLooseBlock(BlockState state) {
        SoundType soundType = state.getSoundType();
        return state.is(BlockTags.SAND)
                || state.is(Blocks.GRAVEL)
                || state.is(BlockTags.CONCRETE_POWDER)
                || state.is(Blocks.POWDER_SNOW)
                || soundType == SoundType.SAND
                || soundType == SoundType.GRAVEL;
    }

    /**
     * The same precedence rule applies: shovel-mineable blocks count unless they are loose or
     * snow-like, while the dirt tag, farmland and the listed sounds match unconditionally.
     */
    public static boolean isDirtLikeBlock(BlockState state) {
        SoundType soundType = state.getSoundType();
        return state.is(BlockTags.DIRT)
                || state.is(Blocks.FARMLAND)
                || state.is(BlockTags.MINEABLE_WITH_SHOVEL)
                        && !isLooseBlock(state)
                        && !isSnowLike(state)
                || soundType == SoundType.GRASS
                || soundType == SoundType.ROOTED_DIRT
                || soundType == SoundType.MUD
                || soundType == SoundType.MUD_BRICKS;
    }

    /**
     * Covers the ice and smelts-to-glass tags plus the glass and amethyst sound types.
     */
    public static boolean isGlassLikeBlock(BlockState state) {
        SoundType soundType = state.getSoundType();
        return state.is(BlockTags.ICE)
                || state.is(BlockTags.SMELTS_TO_GLASS)
                || soundType == SoundType.GLASS
                || soundType == SoundType.AMETHYST
                || soundType == SoundType.SMALL_AMETHYST_BUD
                || soundType == SoundType.MEDIUM_AMETHYST_BUD
                || soundType == SoundType.LARGE_AMETHYST_BUD;
    }

    public static boolean isMetalLikeBlock(BlockState state) {
        SoundType soundType = state.getSoundType();
        return state.is(BlockTags.ANVIL)
                || soundType == SoundType.METAL
                || soundType == SoundType.COPPER
                || soundType == SoundType.NETHERITE_BLOCK
                || soundType == SoundType.ANVIL
                || soundType == SoundType.LANTERN
                || soundType == SoundType.CHAIN;
    }

    /**
     * Only the eight listed vanilla ore tags count as ores here.
     */
    public static boolean isOreBlock(BlockState state) {
        return state.is(BlockTags.COAL_ORES)
                || state.is(BlockTags.IRON_ORES)
                || state.is(BlockTags.GOLD_ORES)
                || state.is(BlockTags.DIAMOND_ORES)
                || state.is(BlockTags.EMERALD_ORES)
                || state.is(BlockTags.LAPIS_ORES)
                || state.is(BlockTags.REDSTONE_ORES)
                || state.is(BlockTags.COPPER_ORES);
    }

    /**
     * A class check after unwrapping. Tools that only declare the axe dig ability do not count
     * here, unlike in isMiningTool.
     */
    public static boolean isAxe(ItemStack tool) {
        tool = SimpleSmithingOverhaulCompat.effectiveMiningTool(tool);
        return tool.getItem() instanceof AxeItem;
    }

    public static boolean isShovel(ItemStack tool) {
        tool = SimpleSmithingOverhaulCompat.effectiveMiningTool(tool);
        return tool.getItem() instanceof ShovelItem;
    }

    public static boolean isPickaxe(ItemStack tool) {
        tool = SimpleSmithingOverhaulCompat.effectiveMiningTool(tool);
        return tool.getItem() instanceof PickaxeItem;
    }

    /**
     * Accepts any DiggerItem or shears by class, or any stack that declares one of the five dig
     * abilities.
     */
    public static boolean isMiningTool(ItemStack tool) {
        tool = SimpleSmithingOverhaulCompat.effectiveMiningTool(tool);
        return tool.getItem() instanceof DiggerItem
                || tool.getItem() instanceof ShearsItem
                || tool.canPerformAction(ItemAbilities.SHEARS_DIG)
                || tool.canPerformAction(ItemAbilities.AXE_DIG)
                || tool.canPerformAction(ItemAbilities.SHOVEL_DIG)
                || tool.canPerformAction(ItemAbilities.PICKAXE_DIG)
                || tool.canPerformAction(ItemAbilities.HOE_DIG);
    }

    /**
     * Excludes the soft natural groups and dynamic-tree parts first. It then keeps blocks with
     * hardness from 0 to 1.5 inclusive whose collision shape is not a full cube. Negative hardness
     * returns false. Example: hardness 1.0 with a partial shape returns true, while the same
     * hardness on a full cube returns false.
     */
    public static boolean isFragileDecorativeBlock(BlockState state) {
        if (isLeafBlock(state)
                || isFoliageBlock(state)
                || isSnowLike(state)
                || isLooseBlock(state)
                || isDirtLikeBlock(state)
                || DynamicTreesCompat.isDynamicTreePart(state)) {
            return false;
        }

        float hardness = state.getDestroySpeed(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
        if (hardness < 0.0F || hardness > 1.5F) {
            return false;
        }

        return !state.isCollisionShapeFullBlock(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
    }

    /**
     * Used only by the axe clause of isWoodLikeBlock. STEM is the one sound here that
     * isWoodLikeBlock does not also check directly.
     */
    private static boolean isWoodSound(SoundType soundType) {
        return soundType == SoundType.WOOD
                || soundType == SoundType.NETHER_WOOD
                || soundType == SoundType.BAMBOO_WOOD
                || soundType == SoundType.CHERRY_WOOD
                || soundType == SoundType.STEM;
    }
}
