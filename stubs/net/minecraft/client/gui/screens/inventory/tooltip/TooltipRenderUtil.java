// Stand-in for net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil: the tooltip box, recorded as a fill.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.GuiGraphics;

public class TooltipRenderUtil {
    private static final int BACKGROUND_COLOR = 0xF0100010;

    /**
     * One fill; the game also draws the border.
     */
    public static void renderTooltipBackground(GuiGraphics guiGraphics, int x, int y, int width, int height, int z) {
        guiGraphics.fill(x, y, x + width, y + height, z, BACKGROUND_COLOR);
    }
}
