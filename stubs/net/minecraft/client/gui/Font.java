// Stand-in for net.minecraft.client.gui.Font: fixed 6 px glyphs, 9 px lines.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    private static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;

    public Font() {
    }

    public int width(String text) {
        return text == null ? 0 : text.length() * GLYPH_WIDTH;
    }

    public int width(FormattedText text) {
        return text == null ? 0 : width(text.getString());
    }
}
