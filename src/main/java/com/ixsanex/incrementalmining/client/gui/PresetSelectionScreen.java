/*
 * Lists four config presets as buttons, plus a back button. Each preset button has a hand-drawn
 * tooltip of fixed label/value rows. Clicking a preset passes both configs to ConfigPresets.apply
 * and returns to the parent screen. init clears and refills the list of button/row pairs. render
 * draws the tooltip of the first hovered button after the widgets, with labels right-aligned
 * against a shared colon column and values left-aligned after it.
 */
package com.ixsanex.incrementalmining.client.gui;

import com.ixsanex.incrementalmining.config.ConfigPresets;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.config.ModConfig;

public class PresetSelectionScreen extends Screen {
    private static final int TOOLTIP_PADDING = 3;
    private static final int TOOLTIP_LINE_HEIGHT = 10;
    private static final int TOOLTIP_GAP_AFTER_COLON = 5;
    private static final int TOOLTIP_Z = 400;
    private static final int TOOLTIP_LABEL_COLOR = 0xFFA0A0A0;
    private static final int TOOLTIP_COLON_COLOR = 0xFFFFFFFF;
    private static final int TOOLTIP_VALUE_COLOR = 0xFFFFFFFF;

    private final Screen parent;
    private final ModConfig clientConfig;
    private final ModConfig serverConfig;
    private final List<PresetTooltip> presetTooltips = new ArrayList<>();

    public PresetSelectionScreen(Screen parent, ModConfig clientConfig, ModConfig serverConfig, Component title) {
        super(title);
        this.parent = parent;
        this.clientConfig = clientConfig;
        this.serverConfig = serverConfig;
    }

    @Override
    protected void init() {
        // Each init builds new buttons. Without clearing, the list would still hold pairs for the
        // discarded buttons, and hover checks would test them too.
        this.presetTooltips.clear();

        int buttonWidth = 220;
        int x = (this.width - buttonWidth) / 2;
        // Preset buttons are spaced 24 pixels apart, starting a little above the centre. The back
        // button at y+106 leaves a 14-pixel gap after the fourth preset, which ends at y+92,
        // instead of the usual 4.
        int y = this.height / 2 - 47;

        // The tooltip rows are literal strings. They are not read from the preset they describe.
        this.addRenderableWidget(createPresetButton(x, y, buttonWidth, ConfigPresets.Preset.DEFAULT, "default", List.of(
                row("Enabled", "true"),
                row("Interval", "12"),
                row("Damage", "1.0"),
                row("Foliage", "false"),
                row("Swing", "Direct"),
                row("Impact Offset", "0"),
                row("Tool Offset Only", "false"),
                row("Punch Override", "false")
        )));
        this.addRenderableWidget(createPresetButton(x, y + 24, buttonWidth, ConfigPresets.Preset.PUNCHY, "punchy", List.of(
                row("Enabled", "true"),
                row("Interval", "7"),
                row("Damage", "0.5"),
                row("Foliage", "false"),
                row("Swing", "Vanilla"),
                row("Impact Offset", "4"),
                row("Tool Offset Only", "true"),
                row("Punch Override", "true")
        )));
        this.addRenderableWidget(createPresetButton(x, y + 48, buttonWidth, ConfigPresets.Preset.VINTAGE_ANIMATIONS, "vintage_animations", List.of(
                row("Enabled", "true"),
                row("Interval", "18"),
                row("Damage", "1.3"),
                row("Foliage", "true"),
                row("Swing", "Vanilla"),
                row("Impact Offset", "5"),
                row("Tool Offset Only", "true"),
                row("Punch Override", "true")
        )));
        this.addRenderableWidget(createPresetButton(x, y + 72, buttonWidth, ConfigPresets.Preset.VANILLA, "vanilla", List.of(
                row("Enabled", "false"),
                row("Interval", "12"),
                row("Damage", "1.0"),
                row("Foliage", "true"),
                row("Swing", "None"),
                row("Impact Offset", "0"),
                row("Tool Offset Only", "false"),
                row("Punch Override", "false")
        )));
        this.addRenderableWidget(Button.builder(Component.translatable("gui.back"), button -> this.minecraft.setScreen(this.parent))
                .bounds(x, y + 106, buttonWidth, 20)
                .build());
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Drawing order is background, widgets, title and finally the tooltip, so the tooltip ends
        // up above everything else.
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 30, 0xFFFFFF);
        renderPresetTooltip(guiGraphics, mouseX, mouseY);
    }

    private Button createPresetButton(int x, int y, int width, ConfigPresets.Preset preset, String translationKey, List<TooltipRow> rows) {
        // The translation key suffix picks the label, for example
        // config.incrementalmining.preset.punchy.
        Button button = Button.builder(Component.translatable("config.incrementalmining.preset." + translationKey), ignored -> {
                    ConfigPresets.apply(this.clientConfig, this.serverConfig, preset);
                    this.minecraft.setScreen(this.parent);
                })
                .bounds(x, y, width, 20)
                .build();
        // The pair is registered here, so each tooltip is tied to the exact button instance added
        // to the screen.
        this.presetTooltips.add(new PresetTooltip(button, rows));
        return button;
    }

    private void renderPresetTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        for (PresetTooltip tooltip : this.presetTooltips) {
            // Only the first hovered button's tooltip is drawn. The buttons are 20 tall and 24
            // apart, so at most one of them matches.
            if (tooltip.button().isMouseOver(mouseX, mouseY)) {
                renderAlignedTooltip(guiGraphics, mouseX, mouseY, tooltip.rows());
                return;
            }
        }
    }

    private void renderAlignedTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY, List<TooltipRow> rows) {
        int maxLabelWidth = 0;
        int maxValueWidth = 0;
        for (TooltipRow row : rows) {
            maxLabelWidth = Math.max(maxLabelWidth, this.font.width(row.label()));
            maxValueWidth = Math.max(maxValueWidth, this.font.width(row.value()));
        }
        int colonWidth = this.font.width(":");
        // Worked example: labels up to 90 pixels wide, a 2-pixel colon and values up to 40 pixels
        // give a width of 6 + 90 + 2 + 5 + 40 = 143. Eight rows give a height of 6 + 80 = 86.
        int tooltipWidth = TOOLTIP_PADDING * 2 + maxLabelWidth + colonWidth + TOOLTIP_GAP_AFTER_COLON + maxValueWidth;
        int tooltipHeight = TOOLTIP_PADDING * 2 + rows.size() * TOOLTIP_LINE_HEIGHT;

        // The box starts 12 pixels right of and above the cursor. It is then pulled back to stay 4
        // pixels inside the right and bottom edges. The max calls run last, so the left and top
        // margins win when the box is larger than the screen.
        int tooltipX = Math.min(mouseX + 12, this.width - tooltipWidth - 4);
        int tooltipY = Math.min(mouseY - 12, this.height - tooltipHeight - 4);
        tooltipX = Math.max(4, tooltipX);
        tooltipY = Math.max(4, tooltipY);

        // The background receives the rectangle inset by the padding. The first row of text also
        // starts at that inset.
        final int backgroundX = tooltipX + TOOLTIP_PADDING;
        final int backgroundY = tooltipY + TOOLTIP_PADDING;
        final int backgroundWidth = tooltipWidth - TOOLTIP_PADDING * 2;
        final int backgroundHeight = tooltipHeight - TOOLTIP_PADDING * 2;

        int labelRight = tooltipX + TOOLTIP_PADDING + maxLabelWidth;
        int colonX = labelRight;
        int valueX = colonX + colonWidth + TOOLTIP_GAP_AFTER_COLON;
        int textY = tooltipY + TOOLTIP_PADDING;

        guiGraphics.pose().pushPose();
        // drawManaged runs the background drawing and flushes it before any text is drawn.
        guiGraphics.drawManaged(() -> TooltipRenderUtil.renderTooltipBackground(guiGraphics, backgroundX, backgroundY, backgroundWidth, backgroundHeight, TOOLTIP_Z));
        // The text is moved to the same z as the background, so it renders on top of the
        // background and the screen's widgets.
        guiGraphics.pose().translate(0.0f, 0.0f, TOOLTIP_Z);
        for (TooltipRow row : rows) {
            // Each label starts its own width to the left of the shared right edge, so all labels
            // end at the colon.
            guiGraphics.drawString(this.font, row.label(), labelRight - this.font.width(row.label()), textY, TOOLTIP_LABEL_COLOR, false);
            guiGraphics.drawString(this.font, ":", colonX, textY, TOOLTIP_COLON_COLOR, false);
            guiGraphics.drawString(this.font, row.value(), valueX, textY, TOOLTIP_VALUE_COLOR, false);
            textY += TOOLTIP_LINE_HEIGHT;
        }
        // Popping the pose stops the z shift from affecting later drawing.
        guiGraphics.pose().popPose();
    }

    private static TooltipRow row(String label, String value) {
        return new TooltipRow(label, value);
    }

    private record PresetTooltip(Button button, List<TooltipRow> rows) {
    }

    private record TooltipRow(String label, String value) {
    }
}
