// Stand-in for net.minecraft.client.gui.components.AbstractContainerWidget: a widget holding child listeners.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractContainerWidget extends AbstractWidget {
    public AbstractContainerWidget(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract List<? extends GuiEventListener> children();

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Unlike the game's container, a click here sets neither the focused child nor dragging.
        for (GuiEventListener child : children()) {
            if (child.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    // Focus goes to the first child that takes it.
    @Override
    public ComponentPath nextFocusPath(FocusNavigationEvent event) {
        for (GuiEventListener child : children()) {
            ComponentPath path = child.nextFocusPath(event);
            if (path != null) {
                return ComponentPath.path(this, path);
            }
        }
        return null;
    }
}
