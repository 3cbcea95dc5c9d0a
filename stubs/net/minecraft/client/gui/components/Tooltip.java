// Stand-in for net.minecraft.client.gui.components.Tooltip: a widget's hover text.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }

    // Stand-in extra: the text, for tests.
    public Component getMessage() {
        return message;
    }
}
