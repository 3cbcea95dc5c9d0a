// Stand-in for net.minecraft.client.gui.components.EditBox: a text field with filter, responder, length and colour.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * There is no key or character handling, so unlike the game's field the text changes only through
 * setValue or setMaxLength.
 */
public class EditBox extends AbstractWidget {
    public static final int DEFAULT_TEXT_COLOR = 14737632;
    private static final int UNEDITABLE_TEXT_COLOR = 7368816;

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;
    private int textColor = DEFAULT_TEXT_COLOR;
    private Predicate<String> filter = Objects::nonNull;
    private Consumer<String> responder;

    public EditBox(Font font, int width, int height, Component message) {
        super(0, 0, width, height, message);
        this.font = font;
    }

    // Text the filter refuses is ignored; accepted text is cut to the max length and reported to the responder.
    public void setValue(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
            if (responder != null) {
                responder.accept(text);
            }
        }
    }

    public String getValue() {
        return value;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            if (responder != null) {
                responder.accept(value);
            }
        }
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    // Stand-in extra: the colour the text is drawn in.
    public int getTextColor() {
        return textColor;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The game also draws a border, cursor and selection, and scrolls long text; this stub
        // records only a black box and the text.
        guiGraphics.fill(getX(), getY(), getX() + getWidth(), getY() + getHeight(), 0xFF000000);
        guiGraphics.drawString(font, value, getX() + 4, getY() + (getHeight() - 8) / 2,
                editable ? textColor : UNEDITABLE_TEXT_COLOR, true);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        // The game wraps the value in its edit-box narration text; this stub gives the bare value.
        narrationElementOutput.add(NarratedElementType.TITLE, Component.literal(value));
    }
}
