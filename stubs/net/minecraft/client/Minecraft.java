// Stand-in for net.minecraft.client.Minecraft: the integrated client's state and one client tick.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;
    public Screen screen;
    public final Options options = new Options();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final Font font = new Font();
    // Stand-in extra: the integrated server's player that the local player stands for.
    public ServerPlayer serverPlayer;

    private final SoundManager soundManager = new SoundManager();
    private final DeltaTracker.Timer timer = new DeltaTracker.Timer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();

    public static Minecraft getInstance() {
        return instance;
    }

    // Stand-in extra: a fresh client for tests.
    public static void reset() {
        instance = new Minecraft();
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            // Initialises every screen at a fixed 427 by 240, whereas the real client passes the
            // window's scaled GUI size.
            screen.init(this, 427, 240);
        }
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    // Stand-in extra: join the integrated server's level as the given player.
    public void joinWorld(ServerLevel serverLevel, ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        this.level = new ClientLevel(serverLevel);
        this.player = new LocalPlayer(level, serverPlayer);
        this.player.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        this.player.setYRot(serverPlayer.getYRot());
        this.player.setXRot(serverPlayer.getXRot());
        for (InteractionHand hand : InteractionHand.values()) {
            this.player.setItemInHand(hand, serverPlayer.getItemInHand(hand));
        }
        this.hitResult = null;
    }

    // Stand-in extra: one client tick.
    public void tick() {
        hitResult = player == null ? null : player.pick(player.blockInteractionRange(), 1.0F, false);
        if (player != null) {
            player.tick();
        }
        // Only the Post tick event is posted; the real client also posts ClientTickEvent.Pre
        // before ticking.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (player != null && serverPlayer != null) {
            // What the movement and held-item packets carry; stacks are shared, so server-side damage shows here too.
            serverPlayer.setPos(player.getX(), player.getY(), player.getZ());
            serverPlayer.setYRot(player.getYRot());
            serverPlayer.setXRot(player.getXRot());
            for (InteractionHand hand : InteractionHand.values()) {
                serverPlayer.setItemInHand(hand, player.getItemInHand(hand));
            }
        }
    }
}
