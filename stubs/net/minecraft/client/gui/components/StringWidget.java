// Stand-in for net.minecraft.client.gui.components.StringWidget: a text label.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class StringWidget extends AbstractWidget {
    private final Font font;
    private boolean alignLeft;

    public StringWidget(int width, int height, Component message, Font font) {
        super(0, 0, width, height, message);
        this.font = font;
        this.active = false;
    }

    public StringWidget alignLeft() {
        alignLeft = true;
        return this;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Text wider than the widget is not trimmed here; the game's label cuts it with an
        // ellipsis.
        int textX = alignLeft ? getX() : getX() + (getWidth() - font.width(getMessage())) / 2;
        guiGraphics.drawString(font, getMessage(), textX, getY() + (getHeight() - font.lineHeight) / 2, 0xFFFFFF);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
    }
}
