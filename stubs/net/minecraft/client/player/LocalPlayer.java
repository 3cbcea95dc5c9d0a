// Stand-in for net.minecraft.client.player.LocalPlayer: the client's own player in the client level.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    // The integrated server's player; its game mode reaches the client as the game-mode packets would.
    private final ServerPlayer serverPlayer;
    public boolean handsBusy;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.getScoreboardName());
        this.serverPlayer = serverPlayer;
    }

    public boolean isHandsBusy() {
        return handsBusy;
    }

    @Override
    public boolean isCreative() {
        return serverPlayer.isCreative();
    }

    @Override
    public boolean isSpectator() {
        return serverPlayer.isSpectator();
    }

    // The local player hears its notify sounds directly, at its own position.
    @Override
    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        ((ClientLevel) level()).playLocalSound(getX(), getY(), getZ(), sound, source, volume, pitch, false);
    }

    // One client tick of the player: the arm swing advances.
    public void tick() {
        // Here only the swing advances; the game's tick also moves the player and sends packets.
        updateSwingTime();
    }
}
