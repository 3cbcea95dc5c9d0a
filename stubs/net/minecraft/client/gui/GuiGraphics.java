// Stand-in for net.minecraft.client.gui.GuiGraphics: records what it is asked to draw, draws nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    // One draw call: kind is "text", "fill", "blit" or "tooltip"; text is the string or texture id.
    public record Op(String kind, String text, int x, int y, int width, int height, int color) {
    }

    // Stand-in extra: every draw call, in order.
    public final List<Op> ops = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public GuiGraphics() {
    }

    public PoseStack pose() {
        return pose;
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        ops.add(new Op("text", text, x, y, font.width(text), font.lineHeight, color));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        ops.add(new Op("fill", null, minX, minY, maxX - minX, maxY - minY, color));
    }

    public void fill(int minX, int minY, int maxX, int maxY, int z, int color) {
        // The z argument is dropped here; the game draws the fill at that depth.
        fill(minX, minY, maxX, maxY, color);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // Only the texture id and target box are recorded; u, v and the texture size are ignored,
        // though the game samples from them.
        ops.add(new Op("blit", String.valueOf(texture), x, y, width, height, 0));
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        ops.add(new Op("tooltip", text.getString(), mouseX, mouseY, font.width(text), font.lineHeight, 0));
    }

    // Runs the draw calls at once; there is no batch to flush here.
    public void drawManaged(Runnable draws) {
        draws.run();
    }
}
