// Stand-in for net.minecraft.client.gui.narration.NarratedElementType: the part of a narration.
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    TITLE
}
