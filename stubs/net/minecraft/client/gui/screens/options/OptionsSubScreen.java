// Stand-in for net.minecraft.client.gui.screens.options.OptionsSubScreen: a screen with an options list and Done.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public abstract class OptionsSubScreen extends Screen {
    protected final Screen lastScreen;
    protected final Options options;
    protected OptionsList list;

    public OptionsSubScreen(Screen lastScreen, Options options, Component title) {
        super(title);
        this.lastScreen = lastScreen;
        this.options = options;
    }

    @Override
    protected void init() {
        // No title widget is added, unlike the game's screen, which puts its title in the header.
        addContents();
        addFooter();
    }

    protected void addContents() {
        list = addRenderableWidget(new OptionsList(minecraft, width, this));
        addOptions();
    }

    protected abstract void addOptions();

    protected void addFooter() {
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> onClose())
                .bounds(width / 2 - 100, height - 27, 200, 20)
                .build());
    }

    // Shown again: only the list follows the window size; the rows are kept.
    @Override
    protected void repositionElements() {
        if (list != null) {
            list.setWidth(width);
            list.setHeight(height - 66);
        }
    }

    @Override
    public void onClose() {
        // This stub does not save the options on leaving; the game's screen saves them when it is
        // removed.
        minecraft.setScreen(lastScreen);
    }
}
