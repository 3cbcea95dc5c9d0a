// Stand-in for net.minecraft.client.gui.navigation.FocusNavigationEvent: a keyboard focus move.
package net.minecraft.client.gui.navigation;

public interface FocusNavigationEvent {
}
