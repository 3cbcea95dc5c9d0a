// Stand-in for net.minecraft.world.effect.MobEffect: a status effect kind.
package net.minecraft.world.effect;

public class MobEffect {
}
