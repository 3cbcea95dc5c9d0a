/*
 * Top-level mod configuration menu. It looks up this mod's client and server configs, draws a
 * scaled banner near the top, and lays out buttons for the client section, the server section, the
 * preset picker and going back. Button positions come from the current screen size and the banner
 * height in init, so each init places them again. A section button is inactive when its config is
 * missing or not loaded. The preset button is active when either config is loaded.
 */
package com.ixsanex.incrementalmining.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;

public class ConfigHubScreen extends Screen {
    private static final ResourceLocation BANNER_TEXTURE = ResourceLocation.fromNamespaceAndPath("incrementalmining", "banner_1.png");
    private static final int BANNER_SOURCE_WIDTH = 830;
    private static final int BANNER_SOURCE_HEIGHT = 208;
    private static final float BANNER_SCALE = 0.5f;
    private static final float COMPACT_BANNER_SCALE = 0.375f;

    private final ModContainer modContainer;
    private final Screen parent;

    public ConfigHubScreen(ModContainer modContainer, Screen parent) {
        super(Component.translatable("incrementalmining.configuration.title"));
        this.modContainer = modContainer;
        this.parent = parent;
    }

    @Override
    protected void init() {
        ModConfig clientConfig = findConfig(ModConfig.Type.CLIENT);
        ModConfig serverConfig = findConfig(ModConfig.Type.SERVER);

        int buttonWidth = 150;
        int buttonGap = 8;
        // The two section buttons sit side by side with an 8-pixel gap on the centre line. On a
        // 400-wide screen the left one starts at 200 - 150 - 4 = 46 and the right one at 204.
        int leftX = this.width / 2 - buttonWidth - buttonGap / 2;
        int rightX = this.width / 2 + buttonGap / 2;
        // Buttons sit a little above the centre but never overlap the banner. At full scale the
        // banner ends at 60 + 104 = 164, so y is at least 178.
        int y = Math.max(this.height / 2 - 49, getBannerY() + getBannerHeight() + 14);

        this.addRenderableWidget(createConfigButton(leftX, y, clientConfig, Component.translatable("config.incrementalmining.section.client")));
        this.addRenderableWidget(createConfigButton(rightX, y, serverConfig, Component.translatable("config.incrementalmining.section.server")));
        this.addRenderableWidget(createPresetButton(this.width / 2 - buttonWidth / 2, y + 32, clientConfig, serverConfig, Component.translatable("config.incrementalmining.section.presets")));
        this.addRenderableWidget(Button.builder(Component.translatable("gui.back"), button -> this.minecraft.setScreen(this.parent))
                .bounds(this.width / 2 - buttonWidth / 2, y + 80, buttonWidth, 20)
                .build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The banner is drawn after super.render, so the screen background does not cover it.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderBanner(guiGraphics);
    }

    private void renderBanner(GuiGraphics guiGraphics) {
        int bannerWidth = getBannerWidth();
        int x = (this.width - bannerWidth) / 2;
        int y = getBannerY();
        float scale = getBannerScale();
        // The pose is translated and then scaled, and the texture is blitted at its full source
        // size. The on-screen size therefore equals getBannerWidth and getBannerHeight.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(x, y, 0.0f);
        guiGraphics.pose().scale(scale, scale, 1.0f);
        guiGraphics.blit(BANNER_TEXTURE, 0, 0, 0.0f, 0.0f, BANNER_SOURCE_WIDTH, BANNER_SOURCE_HEIGHT, BANNER_SOURCE_WIDTH, BANNER_SOURCE_HEIGHT);
        guiGraphics.pose().popPose();
    }

    private int getBannerY() {
        return 60;
    }

    private int getBannerWidth() {
        return Math.round(BANNER_SOURCE_WIDTH * getBannerScale());
    }

    private int getBannerHeight() {
        return Math.round(BANNER_SOURCE_HEIGHT * getBannerScale());
    }

    private float getBannerScale() {
        // The half-scale banner (415 by 104) is used only when the screen is at least 455 by 290.
        // Smaller screens get 0.375, which gives 311 by 78 after rounding.
        return this.width >= 455 && this.height >= 290 ? BANNER_SCALE : COMPACT_BANNER_SCALE;
    }

    private Button createConfigButton(int x, int y, ModConfig config, Component label) {
        boolean available = isLoaded(config);
        // The check on available repeats the active flag. A server-type config opens
        // ServerConfigScreen; any other type opens ClientConfigScreen.
        Button button = Button.builder(label, btn -> {
                    if (available) {
                        this.minecraft.setScreen(config.getType() == ModConfig.Type.SERVER
                                ? new ServerConfigScreen(this, config.getType(), config, label)
                                : new ClientConfigScreen(this, config.getType(), config, label));
                    }
                })
                .bounds(x, y, 150, 20)
                .build();
        button.active = available;
        return button;
    }

    private Button createPresetButton(int x, int y, ModConfig clientConfig, ModConfig serverConfig, Component label) {
        boolean available = isLoaded(clientConfig) || isLoaded(serverConfig);
        Button button = Button.builder(label, btn -> {
                    if (available) {
                        this.minecraft.setScreen(new PresetSelectionScreen(this, clientConfig, serverConfig, label));
                    }
                })
                .bounds(x, y, 150, 20)
                .build();
        button.active = available;
        return button;
    }

    /**
     * Returns the first config of the given type whose mod id matches this container, or null when
     * there is none.
     */
    private ModConfig findConfig(ModConfig.Type type) {
        return ModConfigs.getConfigSet(type).stream()
                .filter(config -> config.getModId().equals(this.modContainer.getModId()))
                .findFirst()
                .orElse(null);
    }

    private static boolean isLoaded(ModConfig config) {
        return config != null && config.getLoadedConfig() != null;
    }
}
