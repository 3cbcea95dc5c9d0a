// Stand-in for net.minecraft.world.effect.MobEffectUtil: the mining-speed amplifier of Haste.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public final class MobEffectUtil {
    private MobEffectUtil() {
    }

    // The Haste amplifier (0 for level I), 0 without Haste.
    public static int getDigSpeedAmplification(LivingEntity entity) {
        // Conduit Power is ignored here; the game returns the higher amplifier of Haste and
        // Conduit Power.
        MobEffectInstance haste = entity.getEffect(MobEffects.DIG_SPEED);
        return haste == null ? 0 : haste.getAmplifier();
    }
}
