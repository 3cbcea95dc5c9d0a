// Stand-in for net.minecraft.client.gui.components.OptionsList: the rows of an options screen, no scrolling.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.network.chat.Component;

public class OptionsList extends AbstractContainerWidget {
    private static final int HEADER_HEIGHT = 33;
    private static final int ITEM_HEIGHT = 25;

    private final OptionsSubScreen screen;
    private final List<Entry> entries = new ArrayList<>();

    public OptionsList(Minecraft minecraft, int width, OptionsSubScreen screen) {
        // Top and height come from a fixed 33 px header and footer, where the game reads them from
        // the screen's layout.
        super(0, HEADER_HEIGHT, width, screen.height - 2 * HEADER_HEIGHT, Component.empty());
        this.screen = screen;
    }

    // The rows, in order; mutable as in the game (clear() empties the list).
    @Override
    public List<Entry> children() {
        return entries;
    }

    public void addSmall(AbstractWidget left, AbstractWidget right) {
        Entry entry = new Entry(right == null ? List.of(left) : List.of(left, right));
        entries.add(entry);
        entry.place(screen.width, rowTop(entries.size() - 1));
    }

    // Two widgets per row.
    public void addSmall(List<AbstractWidget> widgets) {
        for (int i = 0; i < widgets.size(); i += 2) {
            addSmall(widgets.get(i), i + 1 < widgets.size() ? widgets.get(i + 1) : null);
        }
    }

    private int rowTop(int index) {
        return getY() + 4 + index * ITEM_HEIGHT;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).place(screen.width, rowTop(i));
            entries.get(i).render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
    }

    // One row: its widgets side by side from the screen's centre - 155, 160 px apart.
    public static class Entry implements GuiEventListener {
        private final List<AbstractWidget> children;
        private boolean focused;

        Entry(List<AbstractWidget> children) {
            this.children = children;
        }

        public List<AbstractWidget> children() {
            return children;
        }

        void place(int screenWidth, int top) {
            int x = screenWidth / 2 - 155;
            for (AbstractWidget widget : children) {
                widget.setPosition(x, top);
                x += 160;
            }
        }

        void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            for (AbstractWidget widget : children) {
                widget.render(guiGraphics, mouseX, mouseY, partialTick);
            }
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            for (AbstractWidget widget : children) {
                if (widget.mouseClicked(mouseX, mouseY, button)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void setFocused(boolean focused) {
            this.focused = focused;
        }

        @Override
        public boolean isFocused() {
            return focused;
        }
    }
}
