// Replacement for Mining and Placing Animations' AnimationModel: a named animation with its length in ticks.
package com.gaura.mining_and_placing_animations.animation.data;

import net.minecraft.resources.ResourceLocation;

public record AnimationModel(ResourceLocation id, int lengthTicks) {
}
