/*
 * Mod entry point. On construction it hooks payload registration onto the mod event bus and
 * registers the server config spec. On the physical client only, it also runs the client
 * initializer.
 */
package com.ixsanex.incrementalmining;

import com.ixsanex.incrementalmining.config.MiningConfig;
import com.ixsanex.incrementalmining.network.ModNetwork;
import com.mojang.logging.LogUtils;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;

@Mod(IncrementalMining.MODID)
public class IncrementalMining {
    public static final String MODID = "incrementalmining";
    public static final Logger LOGGER = LogUtils.getLogger();

    public IncrementalMining(IEventBus modBus, ModContainer modContainer) {
        modBus.addListener(this::registerNetworking);
        modContainer.registerConfig(ModConfig.Type.SERVER, MiningConfig.SERVER_SPEC);

        // The check is on the physical distribution, so a dedicated server never calls the client
        // initializer or the client-only setup inside it.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            IncrementalMiningClient.init(modContainer);
        }
    }

    private void registerNetworking(RegisterPayloadHandlersEvent event) {
        ModNetwork.register(event);
    }

}
