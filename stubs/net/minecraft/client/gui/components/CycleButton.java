// Stand-in for net.minecraft.client.gui.components.CycleButton: a button that steps through a list of values.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final OnValueChange<T> onValueChange;
    private T value;

    // The message shows the value only.
    public CycleButton(int x, int y, int width, int height, Component name, List<T> values, T initialValue,
            Function<T, Component> valueText, OnValueChange<T> onValueChange) {
        // The name argument goes unused; the game's default message joins name and value unless
        // only the value is asked for.
        super(x, y, width, height, valueText.apply(initialValue));
        this.values = values;
        this.valueText = valueText;
        this.onValueChange = onValueChange;
        this.value = initialValue;
    }

    // Steps to the next value and reports it.
    public void onPress() {
        // This stub always steps forward; the game steps back when Shift is held.
        int index = values.indexOf(value);
        T next = values.get((index + 1) % values.size());
        setValue(next);
        onValueChange.onValueChange(this, next);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
        setMessage(valueText.apply(value));
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderScrollingString(guiGraphics, Minecraft.getInstance().font, getMessage(), getX() + 2, getY(),
                getX() + getWidth() - 2, getY() + getHeight(), active ? 0xFFFFFF : 0xA0A0A0);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        narrationElementOutput.add(NarratedElementType.TITLE, createNarrationMessage());
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }
}
