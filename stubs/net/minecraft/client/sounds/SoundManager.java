// Stand-in for net.minecraft.client.sounds.SoundManager: posts PlaySoundEvent and records what plays.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;
import net.neoforged.neoforge.common.NeoForge;

public class SoundManager {
    // Sounds that played, as the event left them.
    public final List<SoundInstance> played = new ArrayList<>();
    // Sounds that a listener muted (set to null), as they were asked for.
    public final List<SoundInstance> muted = new ArrayList<>();

    public void play(SoundInstance sound) {
        PlaySoundEvent event = NeoForge.EVENT_BUS.post(new PlaySoundEvent(sound));
        SoundInstance result = event.getSound();
        if (result == null) {
            muted.add(sound);
        } else {
            played.add(result);
        }
    }
}
