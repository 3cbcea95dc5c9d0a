// Stand-in for net.minecraft.client.gui.ComponentPath: the chain of listeners that focus goes to.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.events.GuiEventListener;

/**
 * Unlike the game's ComponentPath, there is no applyFocus, so a path sets no focus flags.
 */
public interface ComponentPath {
    GuiEventListener component();

    static ComponentPath leaf(GuiEventListener component) {
        return new Leaf(component);
    }

    static ComponentPath path(GuiEventListener component, ComponentPath childPath) {
        return new Path(component, childPath);
    }

    record Leaf(GuiEventListener component) implements ComponentPath {
    }

    record Path(GuiEventListener component, ComponentPath childPath) implements ComponentPath {
    }
}
