/*
 * Reuses NeoForge's config section screen for the client config and, after each rebuild, appends
 * rows with a button that opens the client TOML file.
 */
package com.ixsanex.incrementalmining.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

public class ClientConfigScreen extends ConfigurationScreen.ConfigurationSectionScreen {
    private static final String CLIENT_CONFIG_FILE = "incrementalmining-client.toml";

    public ClientConfigScreen(Screen parent, ModConfig.Type type, ModConfig modConfig, Component title) {
        super(parent, type, modConfig, title);
    }

    @Override
    protected ClientConfigScreen rebuild() {
        super.rebuild();
        // Rows are appended only once the list exists; if the list is null, the screen is returned
        // unchanged.
        if (list != null) {
            ConfigFileOpenButton.addRows(list, font, CLIENT_CONFIG_FILE);
        }
        return this;
    }
}
