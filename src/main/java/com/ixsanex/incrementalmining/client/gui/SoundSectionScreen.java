/*
 * Edits string values in a config section with a row that holds a scrolling label, a text box and
 * a small button that plays the typed value as a UI sound. createStringValue builds the box and
 * button, wires the box's responder to the undo manager and to the button's enabled state, and
 * wraps both in SoundPreviewFieldWidget. That container lays out its two children from its own
 * position and size each time either changes and again on every render. The button only plays a
 * sound when a player and level exist and the text parses to an id present in the sound event
 * registry.
 */
package com.ixsanex.incrementalmining.client.gui;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ComponentPath;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractContainerWidget;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.FocusNavigationEvent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

public class SoundSectionScreen extends ConfigurationScreen.ConfigurationSectionScreen {
	private static final int SOUND_LABEL_WIDTH = 110;
	private static final int SOUND_ROW_WIDTH = 225;
	/**
	 * The row widget is moved this far plus the label width to the left of the x it is given, so
	 * the label column sits left of where the screen places the row.
	 */
	private static final int SOUND_ROW_LEFT_EXPANSION = 75;
	private static final int PREVIEW_BUTTON_WIDTH = 32;
	private static final int WIDGET_GAP = 4;

	public SoundSectionScreen(Context parentContext, Screen parent, Map<String, Object> valueSpecs, String key,
			Set<? extends UnmodifiableConfig.Entry> entrySet, Component title) {
		super(parentContext, parent, valueSpecs, key, entrySet, title);
	}

	/**
	 * Rebuilds the entries before returning, so the result can be opened straight away with its
	 * rows in place.
	 */
	public SoundSectionScreen open() {
		rebuild();
		return this;
	}

	@Override
	protected Element createStringValue(String key, Predicate<String> tester, Supplier<String> source,
			Consumer<String> target) {
		// The width here is only a starting value; layoutChildren resizes the box once it is
		// inside the row widget.
		var box = new EditBox(font, SOUND_ROW_WIDTH - PREVIEW_BUTTON_WIDTH - WIDGET_GAP, 20,
				getTranslationComponent(key));
		box.setEditable(true);
		box.setTooltip(Tooltip.create(getTooltipComponent(key, null)));
		// Keeps a floor of 192 characters but grows with the stored value, e.g. a 200-character
		// value gets a limit of 205, so the current value is never cut short when loaded.
		box.setMaxLength(Math.max(192, source.get().length() + 5));
		box.setValue(source.get());
		// Reads the box at press time, so the preview plays whatever is typed now, even if it has
		// not passed the tester.
		var previewButton = new PreviewButton(button -> playPreviewSound(box.getValue()));
		// Registered after setValue, so it runs only for user edits and not for the initial load.
		box.setResponder(newValue -> {
			if (newValue != null && tester.test(newValue)) {
				// An unchanged value adds no undo entry; a changed one records an action that
				// writes the new value and an undo that writes the previous stored value, each
				// followed by onChanged for this key.
				if (!newValue.equals(source.get()))
					undoManager.add(v -> {
						target.accept(v);
						onChanged(key);
					}, newValue, v -> {
						target.accept(v);
						onChanged(key);
					}, source.get());
				box.setTextColor(EditBox.DEFAULT_TEXT_COLOR);
			} else {
				// Text that is null or fails the tester turns red and is not written to the
				// config.
				box.setTextColor(0xFFFF0000);
			}
			// The button follows registry lookup, not the tester, so a valid string that is not a
			// known sound still leaves it disabled.
			previewButton.active = isRegisteredSound(newValue);
		});
		// Sets the first enabled state by hand, since the responder has not fired for the value
		// loaded above.
		previewButton.active = isRegisteredSound(source.get());
		return new Element(null, getTooltipComponent(key, null),
				new SoundPreviewFieldWidget(getTranslationComponent(key), box, previewButton));
	}

	private static boolean isRegisteredSound(String soundId) {
		// Blank or null ids are rejected before parsing; tryParse returns null for malformed ids,
		// which also yields false.
		if (soundId == null || soundId.isBlank()) {
			return false;
		}
		var location = ResourceLocation.tryParse(soundId);
		return location != null && BuiltInRegistries.SOUND_EVENT.containsKey(location);
	}

	private static void playPreviewSound(String soundId) {
		var mc = Minecraft.getInstance();
		// Without a player and level, for example on the title screen, nothing is played.
		if (mc.player == null || mc.level == null) {
			return;
		}
		var location = ResourceLocation.tryParse(soundId);
		if (location == null || !BuiltInRegistries.SOUND_EVENT.containsKey(location)) {
			return;
		}
		SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(location);
		// Plays as a UI sound with pitch 1.0 and volume 0.8.
		mc.getSoundManager().play(SimpleSoundInstance.forUI(sound, 1.0F, 0.8F));
	}

	/**
	 * Button that plays no click of its own, so only the previewed sound is heard, and that stays
	 * out of focus and keyboard navigation.
	 */
	private static final class PreviewButton extends Button {
		private PreviewButton(OnPress onPress) {
			super(0, 0, PREVIEW_BUTTON_WIDTH, 20, Component.translatable("config.incrementalmining.soundPreview"),
					onPress, DEFAULT_NARRATION);
		}

		@Override
		public void playDownSound(SoundManager handler) {
		}

		@Override
		public void setFocused(boolean focused) {
		}

		@Override
		public boolean isFocused() {
			return false;
		}

		@Override
		public NarratableEntry.NarrationPriority narrationPriority() {
			// Narrated only while hovered, since it can never be focused.
			return isHovered() ? NarratableEntry.NarrationPriority.HOVERED : NarratableEntry.NarrationPriority.NONE;
		}

		@Override
		public ComponentPath nextFocusPath(FocusNavigationEvent event) {
			// Returning null makes focus navigation skip this button.
			return null;
		}
	}

	private static final class SoundPreviewFieldWidget extends AbstractContainerWidget {
		private final Component label;
		private final EditBox box;
		private final Button previewButton;
		private final List<? extends GuiEventListener> children;

		private SoundPreviewFieldWidget(Component message, EditBox box, Button previewButton) {
			// Starts at 335 pixels wide, the label column plus the box-and-button row.
			super(0, 0, SOUND_ROW_WIDTH + SOUND_LABEL_WIDTH, 20, message);
			this.label = message;
			this.box = box;
			this.previewButton = previewButton;
			// Exposes the box and button as children so mouse and key events reach them through
			// the container.
			this.children = List.of(box, previewButton);
			layoutChildren();
		}

		@Override
		protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
			// Lays out again each frame so the children follow any position change made without
			// going through the overridden setters.
			layoutChildren();
			// Copies the container's visibility to both children so hidden rows do not draw or
			// take clicks.
			box.visible = visible;
			previewButton.visible = visible;
			// Constrain the label to its 110px-wide column so long text does not run into the box.
			AbstractWidget.renderScrollingString(guiGraphics, Minecraft.getInstance().font, label, getX(), getY(),
					getX() + SOUND_LABEL_WIDTH - 6, getY() + getHeight(), 0xFFFFFF);
			box.render(guiGraphics, mouseX, mouseY, partialTick);
			previewButton.render(guiGraphics, mouseX, mouseY, partialTick);
		}

		@Override
		protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
			narrationElementOutput.add(NarratedElementType.TITLE, createNarrationMessage());
		}

		@Override
		public List<? extends GuiEventListener> children() {
			return children;
		}

		@Override
		public void setX(int x) {
			// Given x = 300, the widget starts at 300 − 75 − 110 = 115, and the box starts at 225.
			super.setX(x - SOUND_ROW_LEFT_EXPANSION - SOUND_LABEL_WIDTH);
			layoutChildren();
		}

		@Override
		public void setY(int y) {
			super.setY(y);
			layoutChildren();
		}

		@Override
		public void setWidth(int width) {
			super.setWidth(width);
			layoutChildren();
		}

		@Override
		public void setHeight(int height) {
			super.setHeight(height);
			layoutChildren();
		}

		/**
		 * With x = 0 and width 335: textWidth = max(40, 335 − 32 − 4) = 299, the box spans 110 to
		 * 299, and the button spans 303 to 335, ending at the widget's right edge.
		 */
		private void layoutChildren() {
			var controlsX = getX() + SOUND_LABEL_WIDTH;
			var textWidth = Math.max(40, getWidth() - PREVIEW_BUTTON_WIDTH - WIDGET_GAP);
			box.setX(controlsX);
			box.setY(getY());
			box.setWidth(textWidth - SOUND_LABEL_WIDTH);
			box.setHeight(getHeight());
			previewButton.setX(box.getX() + box.getWidth() + WIDGET_GAP);
			previewButton.setY(getY());
			previewButton.setWidth(PREVIEW_BUTTON_WIDTH);
			previewButton.setHeight(getHeight());
		}
	}
}
