package com.ixsanex.incrementalmining;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.StandInLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

/**
 * The mod as the loader starts it on the client, a server level with one survival player standing
 * at (0.5, 64, 0.5) and looking south at TARGET, and the client joined as that player.
 */
public final class TestGame {
    /**
     * One block above the player's feet and two blocks south of the player at (0.5, 64, 0.5).
     */
    public static final BlockPos TARGET = new BlockPos(0, 65, 2);

    public final ModContainer container;
    public final ServerLevel level = new ServerLevel();
    public final ServerPlayer player;
    public final Minecraft mc;

    /**
     * extraModIds are loaded along with the mod. CompatTest uses them to switch on a compat layer.
     */
    public TestGame(Path configDir, String... extraModIds) {
        container = StandInLoader.load(Dist.CLIENT, configDir, extraModIds);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent());
        player = new ServerPlayer(level, "Miner");
        player.setPos(0.5, 64.0, 0.5);
        level.addPlayer(player);
        Minecraft.reset();
        mc = Minecraft.getInstance();
        mc.joinWorld(level, player);
        // The login event comes last, after the client has joined the level.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void place(Block block) {
        level.setBlock(TARGET, block.defaultBlockState(), 3);
    }

    public void hold(Item item) {
        hold(new ItemStack(item));
    }

    public void hold(ItemStack stack) {
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The client and server players get the same stack instance, so both sides see one held
        // item.
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
    }

    public void attack(boolean down) {
        mc.options.keyAttack.setDown(down);
    }

    /** One game tick: the client tick, then the server tick. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            mc.tick();
            level.tick();
        }
    }

    /** Holds attack until TARGET is air; returns the ticks taken, or -1 after maxTicks. */
    public int mineTarget(int maxTicks) {
        attack(true);
        for (int t = 1; t <= maxTicks; t++) {
            tick(1);
            if (level.getBlockState(TARGET).isAir()) {
                return t;
            }
        }
        return -1;
    }
}
