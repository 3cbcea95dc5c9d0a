// Stand-in for net.minecraft.client.gui.components.events.GuiEventListener: something that takes clicks and focus.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    default boolean isMouseOver(double mouseX, double mouseY) {
        return false;
    }

    void setFocused(boolean focused);

    boolean isFocused();

    default ComponentPath nextFocusPath(FocusNavigationEvent event) {
        return null;
    }
}
