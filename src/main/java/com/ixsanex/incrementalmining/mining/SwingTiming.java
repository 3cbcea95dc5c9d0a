/*
 * Turns the configured swing interval into a swing length in whole ticks for a player. Efficiency
 * on the effective tool and Haste shorten the swing only when miningSpeedBonusesBoostDamage is
 * off, and Mining Fatigue lengthens it. A fixed 1.2 speed factor is then applied, and the result
 * is rounded and clamped to between 4 and 40 ticks.
 */
package com.ixsanex.incrementalmining.mining;

import com.ixsanex.incrementalmining.compat.SimpleSmithingOverhaulCompat;
import com.ixsanex.incrementalmining.config.MiningConfig;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public final class SwingTiming {
    /**
     * Every result is divided by this factor; for example, an interval of 12 becomes 10 ticks.
     */
    private static final float BAKED_IN_SWING_SPEED_MULTIPLIER = 1.2f;
    private static final int MIN_SWING_TICKS = 4;
    private static final int MAX_SWING_TICKS = 40;

    private SwingTiming() {
    }

    public static int getSwingTicks(Player player) {
        return getSwingTicks(player, true);
    }

    public static int getSwingTicks(Player player, boolean applyMiningSpeed) {
        float baseTicks = MiningConfig.swingInterval();
        // Bonuses apply only when they are requested and the damage option is off. For example, an
        // efficiency multiplier of 1.5 with no Haste turns 12 into 8 before the later steps.
        if (applyMiningSpeed && !MiningConfig.miningSpeedBonusesBoostDamage()) {
            baseTicks /= getMiningSpeedBonusMultiplier(
                player,
                SimpleSmithingOverhaulCompat.effectiveMiningTool(player.getMainHandItem())
            );
        }
        // Mining fatigue lengthens the swing by 30% per level
        if (player.hasEffect(MobEffects.DIG_SLOWDOWN)) {
            MobEffectInstance slowdown = player.getEffect(MobEffects.DIG_SLOWDOWN);
            int amplifier = slowdown != null ? slowdown.getAmplifier() : 0;
            baseTicks *= 1.0f + (amplifier + 1) * 0.3f;
        }
        baseTicks /= BAKED_IN_SWING_SPEED_MULTIPLIER;

        // Math.round rounds halves up, and the clamp keeps extreme configs or effects within 4 to
        // 40 ticks; for example, 2.5 rounds to 3 and is then clamped to 4.
        return Math.max(MIN_SWING_TICKS, Math.min(MAX_SWING_TICKS, Math.round(baseTicks)));
    }

    public static float getMiningSpeedBonusMultiplier(Player player, ItemStack tool) {
        return getEfficiencyMultiplier(player, tool) * getHasteMultiplier(player);
    }

    /**
     * Uses the same interval, speed factor and clamp as getSwingTicks but ignores the tool, the
     * effects and the bonus option, so the result does not depend on any player.
     */
    public static int getBaselineSwingTicks() {
        float baseTicks = MiningConfig.swingInterval();
        baseTicks /= BAKED_IN_SWING_SPEED_MULTIPLIER;
        return Math.max(MIN_SWING_TICKS, Math.min(MAX_SWING_TICKS, Math.round(baseTicks)));
    }

    private static float getEfficiencyMultiplier(Player player, ItemStack tool) {
        // registryOrThrow and getHolderOrThrow throw if the enchantment registry or the Efficiency
        // entry is absent.
        Holder.Reference<Enchantment> efficiencyHolder = player.level().registryAccess()
            .registryOrThrow(Registries.ENCHANTMENT)
            .getHolderOrThrow(Enchantments.EFFICIENCY);
        int efficiencyLevel = tool.getEnchantmentLevel(efficiencyHolder);
        // Each Efficiency level adds one efficiencyTierStep; for example, level 3 with a step of
        // 0.2 gives 1.6.
        return 1.0f + Math.max(0, efficiencyLevel) * MiningConfig.efficiencyTierStep();
    }

    private static float getHasteMultiplier(Player player) {
        if (!player.hasEffect(MobEffects.DIG_SPEED)) {
            return 1.0f;
        }
        int hasteLevel = MobEffectUtil.getDigSpeedAmplification(player) + 1;
        // The amplification counts from 0 for level I, so the level is one more, e.g. Haste II
        // with a step of 0.2 gives 1.4.
        return 1.0f + hasteLevel * MiningConfig.hasteTierStep();
    }
}
