/*
 * Registers the mod's listeners on the game event bus for both sides. Each event is forwarded
 * unchanged to MiningServerLogic, except break-speed queries, which go to ExternalMiningSpeed. No
 * state is kept here. The handlers only decide which events reach that logic and at what priority,
 * so changing a priority changes where the mod's work falls relative to other mods' listeners for
 * the same event.
 */
package com.ixsanex.incrementalmining.events;

import com.ixsanex.incrementalmining.mining.ExternalMiningSpeed;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "incrementalmining")
public class MiningEvents {

    /**
     * HIGHEST priority runs this end-of-tick player work before listeners of lower priority for
     * the same PlayerTickEvent.Post.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        MiningServerLogic.onPlayerTick(event);
    }

    @SubscribeEvent
    public static void onServerTick(LevelTickEvent.Post event) {
        MiningServerLogic.onServerTick(event);
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        MiningServerLogic.onBlockPlace(event);
    }

    /**
     * All break events are forwarded. MiningServerLogic decides which of them it acts on.
     */
    @SubscribeEvent
    public static void onBlockBreakOther(BlockEvent.BreakEvent event) {
        MiningServerLogic.onBlockBreakOther(event);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        MiningServerLogic.onPlayerLoggedOut(event);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        MiningServerLogic.onPlayerRespawn(event);
    }

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        MiningServerLogic.onServerStarting(event);
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        MiningServerLogic.onPlayerLoggedIn(event);
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        MiningServerLogic.onAttackEntity(event);
    }

    /**
     * LOWEST priority means ExternalMiningSpeed receives the break speed after every
     * higher-priority listener has had the chance to change it.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        ExternalMiningSpeed.onBreakSpeed(event);
    }
}
