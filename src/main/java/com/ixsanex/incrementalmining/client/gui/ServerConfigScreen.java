/*
 * Replaces how the NeoForge server config section screen builds its rows. The mod adds coloured
 * group headers, hides four named list values and sends the sounds section to SoundSectionScreen.
 * rebuild walks the context entries in order, turns each into an Element by value type, filters
 * it, and adds it as a label/widget row. Synthetic values and the open-file button are added at
 * the end. Undo and reset buttons are created once any added element is undoable.
 */
package com.ixsanex.incrementalmining.client.gui;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ServerConfigScreen extends ConfigurationScreen.ConfigurationSectionScreen {
    private static final String SERVER_CONFIG_FILE = "incrementalmining-server.toml";

    public ServerConfigScreen(Screen parent, ModConfig.Type type, ModConfig modConfig, Component title) {
        super(parent, type, modConfig, title);
    }

    @Override
    protected ServerConfigScreen rebuild() {
        // There is nothing to fill in before the list exists.
        if (this.list == null) {
            return this;
        }

        // Clearing first means each rebuild creates every row again from the config instead of
        // adding to the old rows.
        this.list.children().clear();
        boolean hasUndoableElements = false;

        for (UnmodifiableConfig.Entry entry : this.context.entries()) {
            String key = entry.getKey();
            // Headers are keyed to specific entries, so where they appear depends on the order of
            // the context entries.
            addHeaderBefore(key);

            // A plain ConfigValue is matched on the type of its default (String, Integer, Long,
            // Double or Enum), because its class does not say its type. Typed subclasses such as
            // BooleanValue fall through to the inner switch. Anything not recognised gets a
            // generic element.
            Element element = switch (entry.getRawValue()) {
                case ModConfigSpec.ConfigValue cv -> {
                    ModConfigSpec.ValueSpec valueSpec = this.getValueSpec(key);
                    Element valueElement = switch (valueSpec) {
                        // An entry with no value spec for its key produces no row.
                        case null -> null;
                        case ModConfigSpec.ListValueSpec listValueSpec -> createList(key, listValueSpec, cv);
                        case ModConfigSpec.ValueSpec spec when cv.getClass() == ModConfigSpec.ConfigValue.class && spec.getDefault() instanceof String ->
                                createStringValue(key, valueSpec::test, () -> (String) cv.getRaw(), sv -> ((ModConfigSpec.ConfigValue<String>) cv).set(sv));
                        case ModConfigSpec.ValueSpec spec when cv.getClass() == ModConfigSpec.ConfigValue.class && spec.getDefault() instanceof Integer ->
                                createIntegerValue(key, valueSpec, () -> (Integer) cv.getRaw(), iv -> ((ModConfigSpec.ConfigValue<Integer>) cv).set(iv));
                        case ModConfigSpec.ValueSpec spec when cv.getClass() == ModConfigSpec.ConfigValue.class && spec.getDefault() instanceof Long ->
                                createLongValue(key, valueSpec, () -> (Long) cv.getRaw(), lv -> ((ModConfigSpec.ConfigValue<Long>) cv).set(lv));
                        case ModConfigSpec.ValueSpec spec when cv.getClass() == ModConfigSpec.ConfigValue.class && spec.getDefault() instanceof Double ->
                                createDoubleValue(key, valueSpec, () -> (Double) cv.getRaw(), dv -> ((ModConfigSpec.ConfigValue<Double>) cv).set(dv));
                        case ModConfigSpec.ValueSpec spec when cv.getClass() == ModConfigSpec.ConfigValue.class && spec.getDefault() instanceof Enum ->
                                createEnumValue(key, valueSpec, (Supplier) cv::getRaw, (Consumer) cv::set);
                        default -> switch (cv) {
                            case ModConfigSpec.BooleanValue b ->
                                    createBooleanValue(key, valueSpec, b::getRaw, b::set);
                            case ModConfigSpec.IntValue i ->
                                    createIntegerValue(key, valueSpec, i::getRaw, i::set);
                            case ModConfigSpec.LongValue l ->
                                    createLongValue(key, valueSpec, l::getRaw, l::set);
                            case ModConfigSpec.DoubleValue d ->
                                    createDoubleValue(key, valueSpec, d::getRaw, d::set);
                            case ModConfigSpec.EnumValue<?> e ->
                                    createEnumValue(key, valueSpec, e::getRaw, e::set);
                            default -> createOtherValue(key, cv);
                        };
                    };
                    yield filterElement(key, valueElement);
                }
                // A nested config becomes a section only when the spec also holds a subconfig
                // under the same key. Otherwise it falls to the generic handler.
                case UnmodifiableConfig subsection
                        when this.context.valueSpecs().get(key) instanceof UnmodifiableConfig subconfig ->
                        createSection(key, subconfig, subsection);
                default -> filterElement(key, createOtherSection(key, entry.getRawValue()));
            };

            // The |= keeps the flag true once any element is undoable. A null element adds no row
            // and returns false.
            hasUndoableElements |= addElement(element);
        }

        for (Element element : createSyntheticValues()) {
            hasUndoableElements |= addElement(element);
        }

        // The open-file rows come last, so they sit below every entry.
        ConfigFileOpenButton.addRows(this.list, this.font, SERVER_CONFIG_FILE);

        // Checking undoButton for null stops later rebuilds from creating the undo and reset
        // buttons again.
        if (hasUndoableElements && this.undoButton == null) {
            createUndoButton();
            createResetButton();
        }

        return this;
    }

    private Element filterElement(String key, Element element) {
        // With no context filter, or when the element is null, the element is returned unchanged.
        return this.context.filter() == null || element == null
                ? element
                : this.context.filter().filterEntry(this.context, key, element);
    }

    private boolean addElement(Element element) {
        if (element == null) {
            return false;
        }

        // An unnamed element gets a blank 150-wide label, so its widget still lands in the
        // right-hand column.
        if (element.name() == null) {
            this.list.addSmall(new StringWidget(150, 20, Component.empty(), this.font), element.getWidget(this.options));
        } else {
            StringWidget label = new StringWidget(150, 20, element.name(), this.font).alignLeft();
            label.setTooltip(Tooltip.create(element.tooltip()));
            this.list.addSmall(label, element.getWidget(this.options));
        }
        return element.undoable();
    }

    /**
     * Adds a bold gold header row with no widget before the keys enabled,
     * respectExternalBreakSpeed and blockImpactSoundMode. Any other key adds nothing.
     */
    private void addHeaderBefore(String key) {
        Component header = switch (key) {
            case "enabled" -> Component.translatable("config.incrementalmining.header.general");
            case "respectExternalBreakSpeed" -> Component.translatable("config.incrementalmining.header.compatibility");
            case "blockImpactSoundMode" -> Component.translatable("config.incrementalmining.header.sounds");
            default -> null;
        };
        if (header == null) {
            return;
        }

        StringWidget label = new StringWidget(300, 20, header.copy().withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), this.font)
                .alignLeft();
        this.list.addSmall(label, null);
    }

    @Override
    protected <T> Element createList(String key, ModConfigSpec.ListValueSpec spec, ModConfigSpec.ConfigValue<List<T>> configList) {
        // These four keys get no row, so this screen offers no editor for them.
        if (isFileOnlyConfigList(key)) {
            return null;
        }

        return super.createList(key, spec, configList);
    }

    private static boolean isFileOnlyConfigList(String key) {
        return "vanillaMiningBlocks".equals(key)
                || "vanillaMiningTools".equals(key)
                || "forceUnbreakableBlocks".equals(key)
                || "blockImpactSoundOverrides".equals(key);
    }

    @Override
    protected Element createSection(String key, UnmodifiableConfig subconfig, UnmodifiableConfig subsection) {
        // Only the sounds section is changed here; every other section keeps the inherited
        // behaviour.
        if (!"sounds".equals(key)) {
            return super.createSection(key, subconfig, subsection);
        }

        // An empty sounds spec produces no row.
        if (subconfig.isEmpty()) {
            return null;
        }

        // The sounds screen is created once per key and cached in sectionCache. Pressing the
        // button again reopens the same instance, which keeps its state.
        Button button = Button.builder(Component.translatable("neoforge.configuration.uitext.section", this.getTranslationComponent(key)),
                        pressed -> this.minecraft.setScreen(this.sectionCache.computeIfAbsent(key, ignored ->
                                new SoundSectionScreen(
                                        this.context,
                                        this,
                                        subconfig.valueMap(),
                                        key,
                                        subsection.entrySet(),
                                        Component.translatable(this.getTranslationKey(key))
                                ).open()
                        )))
                .tooltip(Tooltip.create(getTooltipComponent(key, null)))
                .width(150)
                .build();

        // The element is marked as not undoable, so the sounds section alone never causes the undo
        // and reset buttons to be created.
        return new Element(
                Component.translatable("neoforge.configuration.uitext.section", this.getTranslationComponent(key)),
                this.getTooltipComponent(key, null),
                button,
                false
        );
    }
}
