/*
 * Server-side helpers that turn mining actions into feedback: arm swings, a feedback packet to the
 * miner, break particles, and block, tool and water sounds. Impact sounds are not played through
 * the level. They are sent as BlockSoundPacket to each player in the same level within 48 blocks,
 * after the sound id is checked against the sound registry. Water effects depend on whether the
 * player is submerged or sees water along their reach. A per-player flag in MiningState gates the
 * standalone water swing.
 */
package com.ixsanex.incrementalmining.events;

import com.ixsanex.incrementalmining.IncrementalMining;
import com.ixsanex.incrementalmining.config.MiningConfig;
import com.ixsanex.incrementalmining.mining.MiningSoundLogic;
import com.ixsanex.incrementalmining.network.packet.BlockSoundPacket;
import com.ixsanex.incrementalmining.network.packet.SwingFeedbackPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LevelEvent;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

final class MiningFeedback {

    private MiningFeedback() {
    }

    /**
     * Passing false sends the swing animation to players tracking this one but not back to the
     * swinging player.
     */
    static void broadcastThirdPersonSwing(ServerPlayer player) {
        player.swing(InteractionHand.MAIN_HAND, false);
    }

    /**
     * Only the miner receives this packet. The three literal flags are the same on every call, so
     * callers vary only the tool, tier, delay and quake values.
     */
    static void sendImpactFeedbackPacket(ServerPlayer player, BlockPos pos, BlockState state,
            boolean correctTool, boolean correctTier, int swingDelay, boolean playQuake) {
        PacketDistributor.sendToPlayer(
                player,
                new SwingFeedbackPacket(
                        pos,
                        state,
                        correctTool,
                        correctTier,
                        swingDelay,
                        false,
                        false,
                        true,
                        playQuake
                )
        );
    }

    static void playBreakEffects(ServerLevel level, BlockPos pos, BlockState state) {
        // The destroy-block level event plays the block-break sound and particles; the block state
        // is encoded as its numeric id.
        level.levelEvent(null, LevelEvent.PARTICLES_DESTROY_BLOCK, pos, Block.getId(state));
    }

    /**
     * The ServerLevel overload that takes a player sends the particles only to that player, and
     * true allows them to show at long distance. It sends 24 particles spread 0.25 around the
     * block centre with speed 0.12.
     */
    static void spawnBreakParticles(ServerLevel level, BlockPos pos, BlockState state, ServerPlayer player) {
        BlockParticleOption particleOption = new BlockParticleOption(ParticleTypes.BLOCK, state);
        level.sendParticles(
                player,
                particleOption,
                true,
                pos.getX() + 0.5,
                pos.getY() + 0.5,
                pos.getZ() + 0.5,
                24,
                0.25,
                0.25,
                0.25,
                0.12
        );
    }

    /**
     * The method does nothing unless MiningState.markWaterSwingTriggered returns true. A submerged
     * player gets only the underwater sound at their own block. Otherwise the player's reach is
     * traced for water.
     */
    static void triggerWaterSwingIfNeeded(ServerLevel level, ServerPlayer player) {
        if (!MiningState.markWaterSwingTriggered(player.getUUID())) {
            return;
        }

        if (player.isUnderWater()) {
            sendWaterImpact(level, player.blockPosition(), player, true, player.getEyePosition());
            return;
        }

        Vec3 eyePos = player.getEyePosition();
        // The end point is the eye position plus the unit view vector scaled by the interaction
        // range, so a range of 4.5 ends the ray 4.5 blocks ahead.
        Vec3 endPos = eyePos.add(player.getViewVector(1.0f).scale(player.blockInteractionRange()));
        // No block is being mined here, so no position is excluded.
        BlockHitResult waterSightHit = findWaterSightHit(level, player, endPos, null);
        if (waterSightHit != null) {
            sendWaterImpact(
                    level,
                    BlockPos.containing(waterSightHit.getLocation()),
                    player,
                    false,
                    waterSightHit.getLocation()
            );
        } else {
            // When no water is in sight, the flag is cleared so that a later swing can try again.
            MiningState.clearWaterSwingTriggered(player.getUUID());
        }
    }

    static void sendImpactSounds(ServerLevel level, BlockPos pos, BlockState state, ItemStack tool,
            ServerPlayer player, BlockHitResult blockHit) {
        // The block sound uses half its SoundType volume and a pitch varied by ±10%, so a base
        // pitch of 1.0 becomes a value from 0.9 to 1.1.
        RandomSource random = level.getRandom();
        SoundType soundType = state.getSoundType(level, pos, player);
        sendSoundPacketToNearbyPlayers(
                level,
                pos,
                MiningSoundLogic.resolveBlockImpactSound(state, level, pos, player),
                SoundSource.BLOCKS,
                0.5f * soundType.getVolume(),
                soundType.getPitch() * (0.9f + random.nextFloat() * 0.2f)
        );

        // The tool sound is sent only when the resolver returns a sound. It plays at volume 0.6
        // and a pitch from 0.85 to 1.15.
        SoundEvent toolImpact = MiningSoundLogic.resolveToolImpactSound(tool, state);
        if (toolImpact != null) {
            sendSoundPacketToNearbyPlayers(
                    level,
                    pos,
                    toolImpact,
                    SoundSource.PLAYERS,
                    0.6f,
                    0.85f + random.nextFloat() * 0.3f
            );
        }

        boolean playerUnderWater = player.isUnderWater();
        // The ray ends at the hit point on the mined block. Excluding the mined position keeps a
        // waterlogged target from counting as water in sight.
        BlockHitResult waterSightHit = findWaterSightHit(
                level,
                player,
                blockHit.getLocation(),
                blockHit.getBlockPos()
        );
        // Being submerged takes precedence over seeing water. In the surface case the sound still
        // plays at the mined block, but the splash appears where the ray met the water.
        if (playerUnderWater) {
            sendWaterImpact(level, pos, player, true, player.getEyePosition());
        } else if (waterSightHit != null) {
            sendWaterImpact(level, pos, player, false, waterSightHit.getLocation());
        }
    }

    /**
     * One config switch turns off both the sound and the particles. Volume is 0.22 underwater and
     * 0.18 at the surface, with pitch from 0.95 to 1.05. Splash particles appear only in the
     * surface case.
     */
    private static void sendWaterImpact(ServerLevel level, BlockPos soundPos, ServerPlayer player,
            boolean underwater, Vec3 splashLocation) {
        if (!MiningConfig.waterSplashEffects()) {
            return;
        }

        RandomSource random = level.getRandom();
        SoundEvent waterImpact = underwater
                ? MiningSoundLogic.resolveConfiguredSound(MiningConfig.SoundKey.WATER_UNDERWATER, SoundEvents.PLAYER_SWIM)
                : MiningSoundLogic.resolveConfiguredSound(MiningConfig.SoundKey.WATER_SURFACE, SoundEvents.GENERIC_SPLASH);
        sendSoundPacketToNearbyPlayers(
                level,
                soundPos,
                waterImpact,
                SoundSource.BLOCKS,
                underwater ? 0.22f : 0.18f,
                0.95f + random.nextFloat() * 0.1f
        );

        if (!underwater) {
            spawnSurfaceSplashParticles(level, splashLocation);
        }
    }

    /**
     * OUTLINE with Fluid.ANY stops the ray at the first block outline or fluid surface. A result
     * is returned only when that position holds water and is not ignoredBlockPos, so a solid block
     * in front yields null.
     */
    private static BlockHitResult findWaterSightHit(ServerLevel level, ServerPlayer player,
            Vec3 endPos, BlockPos ignoredBlockPos) {
        Vec3 eyePos = player.getEyePosition();
        BlockHitResult fluidHit = level.clip(new ClipContext(
                eyePos,
                endPos,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.ANY,
                player
        ));
        if (fluidHit.getType() == HitResult.Type.BLOCK
                && level.getFluidState(fluidHit.getBlockPos()).is(FluidTags.WATER)
                && (ignoredBlockPos == null || !fluidHit.getBlockPos().equals(ignoredBlockPos))) {
            return fluidHit;
        }
        return null;
    }

    /**
     * Eight splash particles are raised 0.02 above the hit point and spread 0.12 horizontally and
     * 0.02 vertically.
     */
    private static void spawnSurfaceSplashParticles(ServerLevel level, Vec3 location) {
        level.sendParticles(
                ParticleTypes.SPLASH,
                location.x,
                location.y + 0.02,
                location.z,
                8,
                0.12,
                0.02,
                0.12,
                0.03
        );
    }

    /**
     * A null sound, or an id missing from the registry, is logged at debug level and skipped. The
     * packet carries the id as a string and the source as its enum name.
     */
    private static void sendSoundPacketToNearbyPlayers(ServerLevel level, BlockPos pos, SoundEvent sound,
            SoundSource source, float volume, float pitch) {
        if (sound == null) {
            return;
        }
        ResourceLocation soundId = sound.getLocation();
        if (soundId == null || !BuiltInRegistries.SOUND_EVENT.containsKey(soundId)) {
            IncrementalMining.LOGGER.debug(
                    "Skipping unresolved mining impact sound {} at {} in {} for block {}",
                    sound,
                    pos,
                    level.dimension().location(),
                    level.getBlockState(pos)
            );
            return;
        }
        BlockSoundPacket packet = new BlockSoundPacket(
                pos,
                soundId.toString(),
                source.name(),
                volume,
                pitch
        );
        double centerX = pos.getX() + 0.5;
        double centerY = pos.getY() + 0.5;
        double centerZ = pos.getZ() + 0.5;
        for (ServerPlayer listener : level.players()) {
            // Squared distances avoid a square root: 48 × 48 = 2304. A listener 40 blocks from the
            // centre (1600) receives the packet, and one 50 blocks away (2500) does not.
            if (listener.distanceToSqr(centerX, centerY, centerZ) <= 48.0 * 48.0) {
                PacketDistributor.sendToPlayer(listener, packet);
            }
        }
    }

}
