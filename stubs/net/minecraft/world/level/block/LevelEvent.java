// Stand-in for net.minecraft.world.level.block.LevelEvent: the level event ids the code names.
package net.minecraft.world.level.block;

public final class LevelEvent {
    public static final int PARTICLES_DESTROY_BLOCK = 2001;

    private LevelEvent() {
    }
}
