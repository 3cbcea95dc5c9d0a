/*
 * Checks what the mod registers for each dist. A client load through TestGame must register five
 * payloads, each at version "4" and optional, with only HoldAttackPacket going to the server. It
 * must also load both config specs, return a ConfigHubScreen from its screen factory, mute a hit
 * sound played while mining, and break dirt within 60 ticks. A dedicated-server load must register
 * the same payloads and the server spec only, with no screen factory. It sends ConfigSyncPacket
 * first on login, and a client joined to that level neither mutes sounds nor breaks the block.
 */
package com.ixsanex.incrementalmining;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsanex.incrementalmining.client.gui.ConfigHubScreen;
import com.ixsanex.incrementalmining.config.MiningConfig;
import com.ixsanex.incrementalmining.network.packet.ConfigSyncPacket;
import com.ixsanex.incrementalmining.network.packet.HoldAttackPacket;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.StandInLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadTest {
    @TempDir
    Path dir;

    /**
     * Keeps only config sets whose config is loaded, so a spec that is registered but never loaded
     * is not counted. The cast to Object lets the result compare equal to List.of(SPEC).
     */
    static List<Object> specs(ModConfig.Type type) {
        return ModConfigs.getConfigSet(type).stream().filter(c -> c.getLoadedConfig() != null).map(c -> (Object) c.getSpec()).toList();
    }

    /**
     * Places dirt at TARGET, presses attack and runs one tick so mining has begun. It then plays a
     * stone hit at the target's coordinates (0, 65, 2); each caller checks whether that sound
     * ended up in muted or in played.
     */
    static void holdAttackOnDirtAndPlayHit(Minecraft mc, ServerLevel level) {
        level.setBlock(TestGame.TARGET, Blocks.DIRT.defaultBlockState(), 3);
        mc.options.keyAttack.setDown(true);
        mc.tick();
        level.tick();
        mc.getSoundManager().play(new SimpleSoundInstance(SoundEvents.STONE_HIT, SoundSource.BLOCKS, 1, 1, 0, 65, 2));
    }

    /** The client load registers the payloads, both configs, the screen factory, the tick listener and both subscribers. */
    @Test
    void clientLoadRegistersEverything() {
        TestGame game = new TestGame(dir);
        Collection<PayloadRegistrar.Registration<?>> payloads = PayloadRegistrar.registered().values();
        assertEquals(5, payloads.size());
        assertTrue(payloads.stream().allMatch(r -> r.version().equals("4") && r.optional()));
        // Of the five registrations, exactly one is client-to-server.
        assertEquals(List.of(HoldAttackPacket.TYPE), payloads.stream().filter(r -> r.toServer()).map(r -> r.type()).toList());
        assertEquals(List.of(MiningConfig.SERVER_SPEC), specs(ModConfig.Type.SERVER));
        assertEquals(List.of(MiningConfig.CLIENT_SPEC), specs(ModConfig.Type.CLIENT));
        assertInstanceOf(ConfigHubScreen.class,
                game.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(game.container, null));
        holdAttackOnDirtAndPlayHit(game.mc, game.level);
        // The single muted sound is the hit played by the helper while attack was held.
        assertEquals(1, game.mc.getSoundManager().muted.size());
        // mineTarget returns -1 on failure, so any positive value means the dirt broke within 60
        // ticks.
        assertTrue(game.mineTarget(60) > 0);
    }

    /** A dedicated server gets the payloads, the server config and the common subscriber, no client part. */
    @Test
    void dedicatedServerLoadsNoClientPart() {
        ModContainer container = StandInLoader.load(Dist.DEDICATED_SERVER, dir);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
        assertEquals(5, PayloadRegistrar.registered().size());
        assertEquals(List.of(MiningConfig.SERVER_SPEC), specs(ModConfig.Type.SERVER));
        assertEquals(List.of(), specs(ModConfig.Type.CLIENT));
        assertTrue(container.getCustomExtension(IConfigScreenFactory.class).isEmpty());
        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level, "Miner");
        player.setPos(0.5, 64.0, 0.5);
        level.addPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        // On login, the first packet queued on the player's connection is the config sync.
        assertInstanceOf(ConfigSyncPacket.class, player.connection.sent.getFirst());
        // The client instance is reset and then fetched again before joining, in the same order
        // TestGame uses.
        Minecraft.reset();
        Minecraft mc = Minecraft.getInstance();
        mc.joinWorld(level, player);
        holdAttackOnDirtAndPlayHit(mc, level);
        // With no client part loaded, the helper's hit sound is not muted and is the only played
        // sound.
        assertEquals(List.of(), mc.getSoundManager().muted);
        assertEquals(1, mc.getSoundManager().played.size());
        for (int i = 0; i < 60; i++) {
            mc.tick();
            level.tick();
        }
        // Without the client part, the dirt is still there after the same 60 ticks that break it
        // on a client load.
        assertFalse(level.getBlockState(TestGame.TARGET).isAir());
    }
}
