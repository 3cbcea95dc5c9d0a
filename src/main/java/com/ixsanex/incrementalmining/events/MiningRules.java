/*
 * Decides, for a server player and a block, whether vanilla mining applies, whether the block can
 * be broken, how many swings it takes and how many ticks separate the swings. The swing count
 * starts from an estimated tick count built from hardness, movement penalty, tool speed and the
 * damage multiplier. That count is divided by the baseline swing time, raised by floors for leaves
 * and wrong-tool cases, and capped at 35. Tools first pass through
 * SimpleSmithingOverhaulCompat.effectiveMiningTool, and some checks use the block state that
 * DynamicTreesCompat resolves.
 */
package com.ixsanex.incrementalmining.events;

import com.ixsanex.incrementalmining.compat.DynamicTreesCompat;
import com.ixsanex.incrementalmining.compat.SimpleSmithingOverhaulCompat;
import com.ixsanex.incrementalmining.config.MiningConfig;
import com.ixsanex.incrementalmining.mining.ExternalMiningSpeed;
import com.ixsanex.incrementalmining.mining.MiningOverrideConfig;
import com.ixsanex.incrementalmining.mining.MiningTargets;
import com.ixsanex.incrementalmining.mining.SwingTiming;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;

final class MiningRules {

    private static final int MAX_SWINGS_FRAGILE_DECORATIVE = 2;
    private static final int MAX_SWINGS = 35;
    private static final int INSTANT_FOLIAGE_EXTRA_SWING_TICKS = 2;
    /**
     * The hit floors are base values. scaledMinimumHits divides them by the damage multiplier
     * before they are applied.
     */
    private static final int MIN_HITS = 2;
    private static final int MIN_LEAF_HITS = 2;
    private static final int MIN_WRONG_TOOL_DIRT_HITS = 3;
    private static final int MIN_WRONG_TOOL_WOOD_HITS = 8;
    private static final int MIN_WRONG_TOOL_STONE_HITS = 24;

    private MiningRules() {
    }

    /**
     * Creative, adventure and spectator always use vanilla mining. Survival uses it only when the
     * mod is disabled in config.
     */
    static boolean shouldUseVanilla(ServerPlayer player) {
        GameType gameType = player.gameMode.getGameModeForPlayer();
        if (gameType == GameType.CREATIVE || gameType == GameType.ADVENTURE || gameType == GameType.SPECTATOR) {
            return true;
        }
        return gameType == GameType.SURVIVAL && !MiningConfig.enabled();
    }

    /**
     * The checks run in order and the first match wins. In the last rule, zero hardness means
     * vanilla mining except for leaves, so leaves with zero hardness still take incremental
     * swings.
     */
    static boolean shouldUseVanillaBreaking(BlockState state, ServerPlayer player, BlockPos pos, ItemStack tool) {
        tool = SimpleSmithingOverhaulCompat.effectiveMiningTool(tool);
        if (MiningOverrideConfig.usesVanillaMining(state) || MiningOverrideConfig.usesVanillaMiningTool(tool)) {
            return true;
        }
        if (MiningTargets.isSnowLike(state)) {
            return true;
        }
        if (MiningConfig.vanillaFoliageBreaking() && MiningTargets.usesVanillaFoliageBreaking(state, tool)) {
            return true;
        }
        if (MiningTargets.isVanillaInstantBreak(state, player, player.level(), pos)) {
            return true;
        }

        float hardness = state.getDestroySpeed(player.level(), pos);
        return hardness == 0.0f && !MiningTargets.isLeafBlock(state);
    }

    /**
     * A negative hardness, or the config's force-unbreakable override, makes the block
     * unbreakable.
     */
    static boolean isUnbreakable(BlockState state, ServerPlayer player, BlockPos pos) {
        return state.getDestroySpeed(player.level(), pos) < 0.0f || MiningOverrideConfig.isForceUnbreakable(state);
    }

    static boolean shouldUseTrueVanillaFoliage(BlockState state, ItemStack tool) {
        tool = SimpleSmithingOverhaulCompat.effectiveMiningTool(tool);
        return MiningTargets.usesTrueVanillaFoliageBreaking(state, tool);
    }

    /**
     * The simulated path applies only when vanilla foliage breaking is enabled, the target
     * qualifies, and true vanilla foliage does not.
     */
    static boolean shouldUseSimulatedVanillaFoliage(BlockState state, ItemStack tool) {
        tool = SimpleSmithingOverhaulCompat.effectiveMiningTool(tool);
        return MiningConfig.vanillaFoliageBreaking()
                && MiningTargets.usesVanillaFoliageBreaking(state, tool)
                && !shouldUseTrueVanillaFoliage(state, tool);
    }

    /**
     * Example: with 20 mining ticks and a baseline swing of 6 ticks, the count is ceil(19/6) + 1 =
     * 5, which beats the floor of 2 at multiplier 1. A tick count of 1 or less (or -1 for
     * unbreakable blocks) gives a single swing.
     */
    static int getSwingsNeeded(BlockState state, ServerPlayer player, BlockPos pos, ItemStack tool) {
        tool = SimpleSmithingOverhaulCompat.effectiveMiningTool(tool);
        int miningTicks = getIncrementalMiningTicks(state, player, pos, tool);
        if (miningTicks <= 1) {
            return 1;
        }

        if (MiningTargets.isTaggedOneTapFoliageBlock(state)) {
            return 1;
        }

        boolean isCorrectTool = tool.isCorrectToolForDrops(state);
        boolean isLeafBlock = MiningTargets.isLeafBlock(state);
        boolean isWoodLike = MiningTargets.isWoodLikeBlock(state);
        boolean isFragileDecorative = MiningTargets.isFragileDecorativeBlock(state);
        boolean isMiningTool = MiningTargets.isMiningTool(tool);

        int baseSwingDelay = Math.max(2, SwingTiming.getBaselineSwingTicks());
        int swings = Math.max(scaledMinimumHits(MIN_HITS), (int) Math.ceil((double) (miningTicks - 1) / baseSwingDelay) + 1);
        if (isLeafBlock && !MiningTargets.isLeafTool(tool)) {
            swings = Math.max(swings, scaledMinimumHits(MIN_LEAF_HITS));
        }
        // The fragile cap comes after the leaf floor, so a fragile leaf block still ends up at no
        // more than 2 swings. The wrong-tool floors below skip both leaf and fragile blocks.
        if (isFragileDecorative) {
            swings = Math.min(swings, MAX_SWINGS_FRAGILE_DECORATIVE);
        }

        if (!isCorrectTool && !isLeafBlock && !isFragileDecorative) {
            if (MiningTargets.isDirtLikeBlock(state) || MiningTargets.isLooseBlock(state)) {
                swings = Math.max(swings, scaledMinimumHits(MIN_WRONG_TOOL_DIRT_HITS));
            }
            if (isMiningTool && isWoodLike) {
                swings = Math.max(swings, scaledMinimumHits(MIN_WRONG_TOOL_WOOD_HITS));
            }
            if (isMiningTool && (MiningTargets.isStoneLikeBlock(state) || MiningTargets.isOreBlock(state))) {
                swings = Math.max(swings, scaledMinimumHits(MIN_WRONG_TOOL_STONE_HITS));
            }
        }

        // The cap of 35 is applied last, so no floor can push the count above it.
        return Math.min(MAX_SWINGS, swings);
    }

    static int getSwingDelay(ServerPlayer player, BlockState state, BlockPos pos, ItemStack tool) {
        // Unbreakable blocks get the baseline delay whatever the tool is.
        if (isUnbreakable(state, player, pos)) {
            return Math.max(2, SwingTiming.getBaselineSwingTicks());
        }

        tool = SimpleSmithingOverhaulCompat.effectiveMiningTool(tool);
        BlockState toolState = DynamicTreesCompat.resolveMiningDelegateState(player.level(), pos, state);
        int delay = Math.max(2, SwingTiming.getSwingTicks(player, shouldApplyMiningSpeed(toolState, tool)));
        float externalSpeed = ExternalMiningSpeed.externalMultiplier(player, toolState, pos);
        // The delay is divided by the external multiplier and rounded. For example, 10 ticks with
        // a multiplier of 2.0 gives 5, and the result never drops below 2.
        return Math.max(2, Math.round(delay / externalSpeed));
    }

    static int getInstantFoliageSwingDelay(ServerPlayer player, BlockState state, BlockPos pos, ItemStack tool) {
        return getSwingDelay(player, state, pos, tool) + INSTANT_FOLIAGE_EXTRA_SWING_TICKS;
    }

    static int getPostBreakCooldown(ServerPlayer player, BlockState state, BlockPos pos, ItemStack tool,
            int defaultCooldown) {
        return defaultCooldown;
    }

    /**
     * With a multiplier of 2.0, base 24 becomes ceil(12) = 12. Multipliers below 1 are clamped to
     * 1, so the floors never rise, and the result is at least 1.
     */
    private static int scaledMinimumHits(int base) {
        float damageScale = Math.max(1.0f, MiningConfig.damageMultiplierConfig());
        return Math.max(1, (int) Math.ceil(base / damageScale));
    }

    /**
     * Mining-speed bonuses count only for a mining tool faster than 1.0 on this state that can
     * also harvest it.
     */
    private static boolean shouldApplyMiningSpeed(BlockState state, ItemStack tool) {
        return MiningTargets.isMiningTool(tool)
                && tool.getDestroySpeed(state) > 1.0f
                && MiningTargets.canHarvestWithTool(state, tool);
    }

    /**
     * Example: hardness 1.5, player on the ground, tool speed 6, multiplier 1 gives ceil(45/6) = 8
     * ticks. If the tool cannot harvest the block, its speed is forced to 1, giving 45 ticks. Zero
     * hardness is replaced with 0.5 after the penalty, since the penalty cannot lift zero.
     */
    private static int getIncrementalMiningTicks(BlockState state, ServerPlayer player, BlockPos pos, ItemStack tool) {
        float hardness = state.getDestroySpeed(player.level(), pos);
        if (hardness < 0.0f) {
            return -1;
        }
        hardness *= getMovementPenalty(player);
        if (hardness == 0.0f) {
            hardness = 0.5f;
        }

        BlockState toolState = DynamicTreesCompat.resolveMiningDelegateState(player.level(), pos, state);
        float toolSpeed = Math.max(tool.getDestroySpeed(toolState), 1.0f);
        if (!MiningTargets.canHarvestWithTool(toolState, tool)) {
            toolSpeed = 1.0f;
        } else if (MiningConfig.miningSpeedBonusesBoostDamage() && shouldApplyMiningSpeed(toolState, tool)) {
            toolSpeed *= SwingTiming.getMiningSpeedBonusMultiplier(player, tool);
        }

        return Math.max(1, (int) Math.ceil((hardness * 30.0f) / (toolSpeed * MiningConfig.damageMultiplier())));
    }

    /**
     * The first matching state wins and penalties do not stack. A player who is underwater without
     * aqua affinity gets 2.0 even while swimming.
     */
    private static float getMovementPenalty(ServerPlayer player) {
        if (player.isUnderWater() && !hasAquaAffinity(player)) {
            return 2.0f;
        }
        if (player.isSwimming()) {
            return 1.8f;
        }
        if (player.onClimbable()) {
            return 1.6f;
        }
        if (player.isFallFlying()) {
            return 1.5f;
        }
        if (player.isInWater()) {
            return 1.3f;
        }
        if (!player.onGround()) {
            return 1.2f;
        }
        return 1.0f;
    }

    /**
     * Aqua affinity is judged by a submerged mining speed attribute of at least 1.0.
     */
    private static boolean hasAquaAffinity(ServerPlayer player) {
        return player.getAttributeValue(Attributes.SUBMERGED_MINING_SPEED) >= 1.0;
    }
}
