/*
 * Builds two option-list rows that the config screens append below their entries: an empty
 * 300-wide spacer, then a row holding a single 200-wide button. Pressing the button asks the
 * platform to open the named file, resolved against the loader's config directory.
 * CenteredButtonRow wraps the button so the list can position it like any other widget. Each
 * change to the row's position or size re-centres the button horizontally and stretches it to the
 * row's height.
 */
package com.ixsanex.incrementalmining.client.gui;

import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractContainerWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.loading.FMLPaths;

final class ConfigFileOpenButton {
    private static final int BUTTON_WIDTH = 200;

    private ConfigFileOpenButton() {
    }

    /**
     * Each call appends two new rows, so calling it twice on one list shows the button twice.
     */
    static void addRows(OptionsList list, Font font, String fileName) {
        // The blank row acts as vertical spacing between the config entries and the button.
        list.addSmall(List.of(new StringWidget(300, 20, Component.empty(), font)));

        // The file name is also passed to the tooltip translation as an argument, so the tooltip
        // can name the file.
        Button button = Button.builder(Component.translatable("config.incrementalmining.openConfigFile"),
                        ignored -> Util.getPlatform().openFile(FMLPaths.CONFIGDIR.get().resolve(fileName).toFile()))
                .tooltip(Tooltip.create(Component.translatable("config.incrementalmining.openConfigFile.tooltip", fileName)))
                .width(BUTTON_WIDTH)
                .build();

        list.addSmall(List.of(new CenteredButtonRow(button)));
    }

    private static final class CenteredButtonRow extends AbstractContainerWidget {
        private final Button button;
        private final List<? extends GuiEventListener> children;

        private CenteredButtonRow(Button button) {
            super(0, 0, 300, 20, button.getMessage());
            this.button = button;
            // With the button as the only child, the container routes clicks and focus to it.
            this.children = List.of(button);
            layoutButton();
        }

        @Override
        protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // Laying out again on every frame keeps the button aligned even if the row is moved
            // without the overridden setters. The button also copies the row's visibility.
            layoutButton();
            this.button.visible = this.visible;
            this.button.render(guiGraphics, mouseX, mouseY, partialTick);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
            narrationElementOutput.add(NarratedElementType.TITLE, createNarrationMessage());
        }

        @Override
        public List<? extends GuiEventListener> children() {
            return this.children;
        }

        @Override
        public void setX(int x) {
            super.setX(x);
            layoutButton();
        }

        @Override
        public void setY(int y) {
            super.setY(y);
            layoutButton();
        }

        @Override
        public void setWidth(int width) {
            super.setWidth(width);
            layoutButton();
        }

        @Override
        public void setHeight(int height) {
            super.setHeight(height);
            layoutButton();
        }

        private void layoutButton() {
            // Centring example: a row at x=10 with width 300 puts the 200-wide button at 10 + (300
            // - 200) / 2 = 60.
            this.button.setX(this.getX() + (this.getWidth() - this.button.getWidth()) / 2);
            this.button.setY(this.getY());
            this.button.setHeight(this.getHeight());
        }
    }
}
