// Stand-in for net.minecraft.client.multiplayer.ClientLevel: the client's view of the integrated server's level.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class ClientLevel extends Level {
    public record LevelEventRecord(Player player, int type, BlockPos pos, int data) {}

    private final ServerLevel server;
    public final List<LevelEventRecord> levelEvents = new ArrayList<>();

    public ClientLevel(ServerLevel server) {
        super(true);
        this.server = server;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return server.getBlockState(pos);
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return server.getFluidState(pos);
    }

    @Override
    public long getGameTime() {
        return server.getGameTime();
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    @Override
    public ResourceKey<Level> dimension() {
        return server.dimension();
    }

    @Override
    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    @Override
    public void levelEvent(Player player, int type, BlockPos pos, int data) {
        levelEvents.add(new LevelEventRecord(player, type, pos.immutable(), data));
        // Only the block-break event has an effect here; the game acts on many other event types,
        // which this stub only records.
        if (type == LevelEvent.PARTICLES_DESTROY_BLOCK) {
            BlockState state = Block.stateById(data);
            if (!state.isAir()) {
                SoundType soundType = state.getSoundType();
                playLocalSound(pos, soundType.getBreakSound(), SoundSource.BLOCKS,
                        (soundType.getVolume() + 1.0F) / 2.0F, soundType.getPitch() * 0.8F, false);
            }
            Minecraft.getInstance().particleEngine.destroy(pos, state);
        }
    }

    @Override
    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch,
                               boolean distanceDelay) {
        playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch,
                distanceDelay);
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
                               float pitch, boolean distanceDelay) {
        // distanceDelay is ignored; the game delays far sounds by their distance from the camera.
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, x, y, z));
    }
}
