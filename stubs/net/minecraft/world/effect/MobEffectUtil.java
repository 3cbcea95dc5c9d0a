// Stand-in for net.minecraft.world.effect.MobEffectUtil: the mining-speed amplifier of Haste / Conduit Power.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public final class MobEffectUtil {
    private MobEffectUtil() {
    }

    // As in the game: the larger of the Haste and Conduit Power amplifiers (0 for level I), 0 without either.
    public static int getDigSpeedAmplification(LivingEntity entity) {
        int haste = 0;
        int conduit = 0;
        if (entity.hasEffect(MobEffects.DIG_SPEED)) {
            haste = entity.getEffect(MobEffects.DIG_SPEED).getAmplifier();
        }
        if (entity.hasEffect(MobEffects.CONDUIT_POWER)) {
            conduit = entity.getEffect(MobEffects.CONDUIT_POWER).getAmplifier();
        }
        return Math.max(haste, conduit);
    }
}
