// Stand-in for net.minecraft.client.particle.ParticleEngine: records the block particle effects asked for.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ParticleEngine {
    public record DestroyEffect(BlockPos pos, BlockState state) {}

    // One entry per batch of hit particles (one addBlockHitEffects call).
    public final List<BlockPos> hitEffects = new ArrayList<>();
    public final List<DestroyEffect> destroyEffects = new ArrayList<>();

    public void addBlockHitEffects(BlockPos pos, BlockHitResult target) {
        hitEffects.add(pos.immutable());
    }

    public void destroy(BlockPos pos, BlockState state) {
        if (state.isAir()) {
            return;
        }
        destroyEffects.add(new DestroyEffect(pos.immutable(), state));
    }
}
