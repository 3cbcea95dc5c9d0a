/*
 * Mutes block hit sounds on the client while the player holds the attack key on a block in a mode
 * other than creative or spectator, with the mod enabled. Each check that fails returns early and
 * leaves the sound unchanged. A sound is muted only if its path contains ".hit" and not "break".
 */
package com.ixsanex.incrementalmining.events;

import com.ixsanex.incrementalmining.client.ClientInputHandler;
import com.ixsanex.incrementalmining.client.ClientState;
import com.ixsanex.incrementalmining.config.MiningConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.sound.PlaySoundEvent;

@EventBusSubscriber(modid = "incrementalmining", value = Dist.CLIENT)
public class ClientMiningEvents {

    /**
     * HIGHEST priority lets this handler clear the sound before lower-priority listeners see the
     * event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlaySound(PlaySoundEvent event) {
        if (event.getSound() == null) {
            return;
        }
        // While this ClientState flag is true, no sound is muted here.
        if (ClientState.isPlayingIncrementalMiningSound()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null
                || mc.hitResult == null
                || mc.hitResult.getType() != HitResult.Type.BLOCK
                || !mc.options.keyAttack.isDown()) {
            return;
        }

        if (!MiningConfig.enabled() || mc.player.isCreative() || mc.player.isSpectator()) {
            return;
        }

        BlockPos pos = ((BlockHitResult) mc.hitResult).getBlockPos();
        // Targets that ClientInputHandler reports as vanilla-handled keep their hit sounds.
        if (ClientInputHandler.isVanillaHandledTarget(mc, pos)) {
            return;
        }

        // A path such as "block.stone.hit" passes the test and is cleared, while any path
        // containing "break" is kept. Setting the sound to null stops it from playing.
        String path = event.getSound().getLocation().getPath();
        if (path.contains(".hit") && !path.contains("break")) {
            event.setSound(null);
        }
    }
}
