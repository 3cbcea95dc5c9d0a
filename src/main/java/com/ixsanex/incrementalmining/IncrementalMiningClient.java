/*
 * Client-only setup, run once from the mod constructor: it registers the client config spec,
 * supplies the config hub screen as the mod's config screen, and starts the per-tick input
 * listener.
 */
package com.ixsanex.incrementalmining;

import com.ixsanex.incrementalmining.client.ClientInputHandler;
import com.ixsanex.incrementalmining.client.gui.ConfigHubScreen;
import com.ixsanex.incrementalmining.config.MiningConfig;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public class IncrementalMiningClient {

    public static void init(ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.CLIENT, MiningConfig.CLIENT_SPEC);
        modContainer.registerExtensionPoint(IConfigScreenFactory.class, ConfigHubScreen::new);
        ClientInputHandler.init();
    }
}
