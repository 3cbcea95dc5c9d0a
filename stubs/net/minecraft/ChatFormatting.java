// Stand-in for net.minecraft.ChatFormatting: the text colours and formats the screens use.
package net.minecraft;

/**
 * Only two of Minecraft's constants.
 */
public enum ChatFormatting {
    GOLD(0xFFAA00),
    BOLD(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public boolean isColor() {
        return color != null;
    }

    public Integer getColor() {
        return color;
    }
}
