// Stand-in for net.neoforged.neoforge.client.gui.ConfigurationScreen: holds the generated section screen and its undo manager.
package net.neoforged.neoforge.client.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Unlike NeoForge's ConfigurationScreen, which is itself the top screen that lists a mod's config
 * types, this class only holds the nested types and cannot be opened.
 */
public final class ConfigurationScreen {
    private static final String SECTION = "neoforge.configuration.uitext.section";
    private static final String CRUMB = "neoforge.configuration.uitext.breadcrumb";
    private static final String UNDO = "neoforge.configuration.uitext.undo";
    private static final String UNDO_TOOLTIP = "neoforge.configuration.uitext.undo.tooltip";
    private static final String RESET = "neoforge.configuration.uitext.reset";
    private static final String RESET_TOOLTIP = "neoforge.configuration.uitext.reset.tooltip";
    private static final String RANGE_TOOLTIP = "neoforge.configuration.uitext.rangetooltip";
    private static final int RED = 0xFFFF0000;

    private ConfigurationScreen() {
    }

    // Each change is a step: add runs it at once; undo runs its undo with the old value.
    public static final class UndoManager {
        public record Step<T>(Consumer<T> run, T newValue, Consumer<T> undo, T oldValue) {
            private void runUndo() {
                undo.accept(oldValue);
            }

            private void runRedo() {
                run.accept(newValue);
            }
        }

        /**
         * Only undo steps are kept: NeoForge's UndoManager also keeps a redo list with redo and
         * canRedo, which this stub lacks.
         */
        private final List<Step<?>> undos = new ArrayList<>();

        public boolean canUndo() {
            return !undos.isEmpty();
        }

        public void undo() {
            if (canUndo()) {
                undos.removeLast().runUndo();
            }
        }

        public <T> Step<T> step(Consumer<T> run, T newValue, Consumer<T> undo, T oldValue) {
            return new Step<>(run, newValue, undo, oldValue);
        }

        public <T> void add(Consumer<T> run, T newValue, Consumer<T> undo, T oldValue) {
            push(step(run, newValue, undo, oldValue));
        }

        // Several steps as one: run in order, undone in reverse.
        public void add(List<Step<?>> steps) {
            List<Step<?>> copy = List.copyOf(steps);
            push(new Step<List<Step<?>>>(s -> s.forEach(Step::runRedo), copy, s -> s.reversed().forEach(Step::runUndo), copy));
        }

        private void push(Step<?> step) {
            step.runRedo();
            undos.add(step);
        }
    }

    // The generated screen of one config level: a row per value, a button per sub-section.
    public static class ConfigurationSectionScreen extends OptionsSubScreen {
        public record Context(String modId, Screen parent, ModConfig modConfig, ModConfigSpec modSpec,
                Set<? extends UnmodifiableConfig.Entry> entries, Map<String, Object> valueSpecs, List<String> keylist,
                Filter filter) {
            public static Context top(String modId, Screen parent, ModConfig modConfig, Filter filter) {
                ModConfigSpec spec = modConfig.getSpec();
                return new Context(modId, parent, modConfig, spec, spec.getValues().entrySet(), spec.getSpec().valueMap(),
                        List.of(), filter);
            }

            public static Context section(Context parentContext, Screen parent, Set<? extends UnmodifiableConfig.Entry> entries,
                    Map<String, Object> valueSpecs, String key) {
                List<String> keylist = new ArrayList<>(parentContext.keylist);
                keylist.add(key);
                return new Context(parentContext.modId, parent, parentContext.modConfig, parentContext.modSpec, entries,
                        valueSpecs, List.copyOf(keylist), parentContext.filter);
            }
        }

        public record Element(Component name, Component tooltip, AbstractWidget widget, boolean undoable) {
            public Element(Component name, Component tooltip, AbstractWidget widget) {
                this(name, tooltip, widget, true);
            }

            /**
             * This always returns the stored widget; NeoForge's Element can instead hold an
             * OptionInstance and builds its button from the options here.
             */
            public AbstractWidget getWidget(Options options) {
                return widget;
            }
        }

        @FunctionalInterface
        public interface Filter {
            Element filterEntry(Context context, String key, Element original);
        }

        protected final Context context;
        protected boolean changed = false;
        protected final Map<String, ConfigurationSectionScreen> sectionCache = new HashMap<>();
        protected Button undoButton;
        protected Button resetButton;
        protected final Button doneButton = Button.builder(Component.translatable("gui.done"), button -> onClose())
                .width(Button.SMALL_WIDTH)
                .build();
        protected final UndoManager undoManager = new UndoManager();

        public ConfigurationSectionScreen(Screen parent, ModConfig.Type type, ModConfig modConfig, Component title) {
            this(parent, type, modConfig, title, (context, key, element) -> element);
        }

        public ConfigurationSectionScreen(Screen parent, ModConfig.Type type, ModConfig modConfig, Component title, Filter filter) {
            this(Context.top(modConfig.getModId(), parent, modConfig, filter), title);
        }

        public ConfigurationSectionScreen(Context parentContext, Screen parent, Map<String, Object> valueSpecs, String key,
                Set<? extends UnmodifiableConfig.Entry> entrySet, Component title) {
            this(Context.section(parentContext, parent, entrySet, valueSpecs, key),
                    Component.translatable(CRUMB, parent.getTitle(), title));
        }

        protected ConfigurationSectionScreen(Context context, Component title) {
            super(context.parent(), Minecraft.getInstance().options, title);
            this.context = context;
        }

        protected ModConfigSpec.ValueSpec getValueSpec(String key) {
            return context.valueSpecs().get(key) instanceof ModConfigSpec.ValueSpec spec ? spec : null;
        }

        // The value's (or section's) translation key, else <modid>.configuration.<key>.
        protected String getTranslationKey(String key) {
            ModConfigSpec.ValueSpec spec = getValueSpec(key);
            String result = spec != null ? spec.getTranslationKey() : context.modSpec().getLevelTranslationKey(keyPath(key));
            return result != null ? result : context.modId() + ".configuration." + key;
        }

        private List<String> keyPath(String key) {
            List<String> path = new ArrayList<>(context.keylist());
            path.add(key);
            return path;
        }

        protected MutableComponent getTranslationComponent(String key) {
            return Component.translatable(getTranslationKey(key));
        }

        protected String getComment(String key) {
            ModConfigSpec.ValueSpec spec = getValueSpec(key);
            return spec != null ? spec.getComment() : context.modSpec().getLevelComment(keyPath(key));
        }

        // The translated "<key>.tooltip" if the lang has it, else the spec comment; then the range if given.
        protected Component getTooltipComponent(String key, ModConfigSpec.Range<?> range) {
            String tooltipKey = getTranslationKey(key) + ".tooltip";
            MutableComponent translated = Component.translatable(tooltipKey);
            String comment = getComment(key);
            MutableComponent component = Component.empty();
            if (!translated.getString().equals(tooltipKey)) {
                component.append(translated);
            } else if (comment != null && !comment.isBlank()) {
                component.append(Component.literal(comment));
            }
            if (range != null) {
                component.append(Component.translatable(RANGE_TOOLTIP, range.getMin() + " ~ " + range.getMax()));
            }
            return component;
        }

        /**
         * Only marks the screen changed; NeoForge also records whether the changed value needs a
         * world or game restart and warns about it on close, which this stub does not.
         */
        protected void onChanged(String key) {
            changed = true;
        }

        @Override
        protected void addOptions() {
            rebuild();
        }

        // Fills the list from the context; does nothing until init() has made the list.
        protected ConfigurationSectionScreen rebuild() {
            if (list == null) {
                return this;
            }
            list.children().clear();
            List<Element> elements = new ArrayList<>();
            for (UnmodifiableConfig.Entry entry : context.entries()) {
                String key = entry.getKey();
                Object raw = entry.getRawValue();
                if (raw instanceof ModConfigSpec.ConfigValue<?> cv) {
                    elements.add(filter(key, createValue(key, cv)));
                } else if (raw instanceof UnmodifiableConfig subsection
                        && context.valueSpecs().get(key) instanceof UnmodifiableConfig subconfig) {
                    elements.add(createSection(key, subconfig, subsection));
                } else {
                    elements.add(filter(key, createOtherSection(key, raw)));
                }
            }
            elements.addAll(createSyntheticValues());

            boolean hasUndoableElements = false;
            for (Element element : elements) {
                if (element == null) {
                    continue;
                }
                if (element.name() == null) {
                    list.addSmall(new StringWidget(Button.DEFAULT_WIDTH, Button.DEFAULT_HEIGHT, Component.empty(), font),
                            element.getWidget(options));
                } else {
                    StringWidget label = new StringWidget(Button.DEFAULT_WIDTH, Button.DEFAULT_HEIGHT, element.name(), font).alignLeft();
                    label.setTooltip(Tooltip.create(element.tooltip()));
                    list.addSmall(label, element.getWidget(options));
                }
                hasUndoableElements |= element.undoable();
            }
            if (hasUndoableElements && undoButton == null) {
                createUndoButton();
                createResetButton();
            }
            return this;
        }

        private Element filter(String key, Element element) {
            return context.filter() == null || element == null ? element : context.filter().filterEntry(context, key, element);
        }

        // Plain ConfigValues go by their default's type; typed values by their class.
        @SuppressWarnings({"unchecked", "rawtypes"})
        private Element createValue(String key, ModConfigSpec.ConfigValue cv) {
            ModConfigSpec.ValueSpec spec = getValueSpec(key);
            if (spec == null) {
                return null;
            }
            if (spec instanceof ModConfigSpec.ListValueSpec listSpec) {
                return createList(key, listSpec, cv);
            }
            if (cv.getClass() == ModConfigSpec.ConfigValue.class) {
                Object def = spec.getDefault();
                if (def instanceof String) {
                    return createStringValue(key, spec::test, () -> (String) cv.getRaw(), cv::set);
                } else if (def instanceof Integer) {
                    return createIntegerValue(key, spec, () -> (Integer) cv.getRaw(), cv::set);
                } else if (def instanceof Long) {
                    return createLongValue(key, spec, () -> (Long) cv.getRaw(), cv::set);
                } else if (def instanceof Double) {
                    return createDoubleValue(key, spec, () -> (Double) cv.getRaw(), cv::set);
                } else if (def instanceof Enum) {
                    return createEnumValue(key, spec, (Supplier) cv::getRaw, (Consumer) cv::set);
                }
            }
            return switch (cv) {
                case ModConfigSpec.BooleanValue b -> createBooleanValue(key, spec, b::getRaw, b::set);
                case ModConfigSpec.IntValue i -> createIntegerValue(key, spec, i::getRaw, i::set);
                case ModConfigSpec.LongValue l -> createLongValue(key, spec, l::getRaw, l::set);
                case ModConfigSpec.DoubleValue d -> createDoubleValue(key, spec, d::getRaw, d::set);
                case ModConfigSpec.EnumValue e -> createEnumValue(key, spec, (Supplier) e::getRaw, (Consumer) e::set);
                default -> createOtherValue(key, cv);
            };
        }

        protected Collection<? extends Element> createSyntheticValues() {
            return Collections.emptyList();
        }

        protected boolean isNonDefault(ModConfigSpec.ConfigValue<?> cv) {
            return !Objects.equals(cv.getRaw(), cv.getDefault());
        }

        protected boolean isAnyNondefault() {
            for (UnmodifiableConfig.Entry entry : context.entries()) {
                if (entry.getRawValue() instanceof ModConfigSpec.ConfigValue<?> cv
                        && !(getValueSpec(entry.getKey()) instanceof ModConfigSpec.ListValueSpec) && isNonDefault(cv)) {
                    return true;
                }
            }
            return false;
        }

        // The undo step that sets a value and marks the key changed.
        private <T> void change(String key, Consumer<T> target, T newValue, T oldValue) {
            undoManager.add(v -> {
                target.accept(v);
                onChanged(key);
            }, newValue, v -> {
                target.accept(v);
                onChanged(key);
            }, oldValue);
        }

        protected Element createStringValue(String key, Predicate<String> tester, Supplier<String> source, Consumer<String> target) {
            EditBox box = new EditBox(font, Button.DEFAULT_WIDTH, Button.DEFAULT_HEIGHT, getTranslationComponent(key));
            box.setEditable(true);
            box.setTooltip(Tooltip.create(getTooltipComponent(key, null)));
            box.setValue(source.get());
            box.setResponder(newValue -> {
                if (newValue != null && tester.test(newValue)) {
                    if (!newValue.equals(source.get())) {
                        change(key, target, newValue, source.get());
                    }
                    box.setTextColor(EditBox.DEFAULT_TEXT_COLOR);
                } else {
                    box.setTextColor(RED);
                }
            });
            return new Element(getTranslationComponent(key), getTooltipComponent(key, null), box);
        }

        protected Element createOtherSection(String key, Object value) {
            return null;
        }

        // Shown read-only.
        protected Element createOtherValue(String key, ModConfigSpec.ConfigValue<?> value) {
            StringWidget label = new StringWidget(Button.DEFAULT_WIDTH, Button.DEFAULT_HEIGHT,
                    Component.literal(String.valueOf(value.getRaw())), font).alignLeft();
            return new Element(getTranslationComponent(key), getTooltipComponent(key, null), label, false);
        }

        protected Element createBooleanValue(String key, ModConfigSpec.ValueSpec spec, Supplier<Boolean> source, Consumer<Boolean> target) {
            CycleButton<Boolean> button = new CycleButton<>(0, 0, Button.DEFAULT_WIDTH, Button.DEFAULT_HEIGHT,
                    getTranslationComponent(key), List.of(Boolean.TRUE, Boolean.FALSE), source.get(),
                    v -> Component.translatable(v ? "options.on" : "options.off"),
                    (b, newValue) -> change(key, target, newValue, source.get()));
            button.setTooltip(Tooltip.create(getTooltipComponent(key, null)));
            return new Element(getTranslationComponent(key), getTooltipComponent(key, null), button);
        }

        // The constants the spec accepts, shown by name. The source is not tied to T so that a call with
        // an EnumValue<?>'s e::getRaw and e::set (two captures) compiles.
        @SuppressWarnings("unchecked")
        protected <T extends Enum<T>> Element createEnumValue(String key, ModConfigSpec.ValueSpec spec, Supplier<? extends Enum<?>> source,
                Consumer<T> target) {
            T current = (T) source.get();
            List<T> values = Arrays.stream(current.getDeclaringClass().getEnumConstants()).filter(spec::test).toList();
            // Constants are always shown by name(); NeoForge shows a constant's translated name
            // instead when the enum is a TranslatableEnum.
            CycleButton<T> button = new CycleButton<>(0, 0, Button.DEFAULT_WIDTH, Button.DEFAULT_HEIGHT,
                    getTranslationComponent(key), values, current, v -> Component.literal(v.name()),
                    (b, newValue) -> change(key, target, newValue, (T) source.get()));
            button.setTooltip(Tooltip.create(getTooltipComponent(key, null)));
            return new Element(getTranslationComponent(key), getTooltipComponent(key, null), button);
        }

        // Numbers are edited in a text field (the game's slider for small int ranges is not modelled).
        protected Element createIntegerValue(String key, ModConfigSpec.ValueSpec spec, Supplier<Integer> source, Consumer<Integer> target) {
            return createNumberBox(key, spec, source, target, null, Integer::decode, 0);
        }

        protected Element createLongValue(String key, ModConfigSpec.ValueSpec spec, Supplier<Long> source, Consumer<Long> target) {
            return createNumberBox(key, spec, source, target, null, Long::decode, 0L);
        }

        protected Element createDoubleValue(String key, ModConfigSpec.ValueSpec spec, Supplier<Double> source, Consumer<Double> target) {
            return createNumberBox(key, spec, source, target, null, Double::parseDouble, 0.0);
        }

        // Text that is no number (nor the start of one) is refused; a number outside the spec turns the text red.
        protected <N extends Number & Comparable<? super N>> Element createNumberBox(String key, ModConfigSpec.ValueSpec spec,
                Supplier<N> source, Consumer<N> target, Predicate<N> tester, Function<String, N> parser, N zero) {
            ModConfigSpec.Range<?> range = spec.getRange();
            boolean allowNegative = range == null || ((Number) range.getMin()).doubleValue() < zero.doubleValue();
            EditBox box = new EditBox(font, Button.DEFAULT_WIDTH, Button.DEFAULT_HEIGHT, getTranslationComponent(key));
            box.setEditable(true);
            box.setFilter(text -> {
                try {
                    parser.apply(text);
                    return true;
                } catch (NumberFormatException e) {
                    return isPartialNumber(text, allowNegative);
                }
            });
            box.setTooltip(Tooltip.create(getTooltipComponent(key, range)));
            box.setValue(String.valueOf(source.get()));
            box.setResponder(text -> {
                try {
                    N newValue = parser.apply(text);
                    if (tester != null ? tester.test(newValue) : spec.test(newValue)) {
                        if (!newValue.equals(source.get())) {
                            change(key, target, newValue, source.get());
                        }
                        box.setTextColor(EditBox.DEFAULT_TEXT_COLOR);
                        return;
                    }
                } catch (NumberFormatException e) {
                    // empty or partial input
                }
                box.setTextColor(RED);
            });
            return new Element(getTranslationComponent(key), getTooltipComponent(key, null), box);
        }

        protected boolean isPartialNumber(String text, boolean allowNegative) {
            return switch (text) {
                case "", "." -> true;
                case "-", "-." -> allowNegative;
                default -> false;
            };
        }

        // A button that opens the sub-section's screen, made once and kept in sectionCache.
        protected Element createSection(String key, UnmodifiableConfig subconfig, UnmodifiableConfig subsection) {
            if (subconfig.isEmpty()) {
                return null;
            }
            Button button = Button.builder(Component.translatable(SECTION, getTranslationComponent(key)),
                            pressed -> minecraft.setScreen(sectionCache.computeIfAbsent(key, ignored ->
                                    new ConfigurationSectionScreen(context, this, subconfig.valueMap(), key,
                                            subsection.entrySet(), getTranslationComponent(key)).rebuild())))
                    .tooltip(Tooltip.create(getTooltipComponent(key, null)))
                    .width(Button.DEFAULT_WIDTH)
                    .build();
            return new Element(Component.translatable(SECTION, getTranslationComponent(key)), getTooltipComponent(key, null),
                    button, false);
        }

        // Lists are shown read-only (the game's list editor screen is not modelled).
        protected <T> Element createList(String key, ModConfigSpec.ListValueSpec spec, ModConfigSpec.ConfigValue<List<T>> list) {
            StringWidget label = new StringWidget(Button.DEFAULT_WIDTH, Button.DEFAULT_HEIGHT,
                    Component.literal(String.valueOf(list.getRaw())), font).alignLeft();
            return new Element(getTranslationComponent(key), getTooltipComponent(key, null), label, false);
        }

        // Footer: undo, done, reset when there is something to undo; else the plain Done.
        @Override
        protected void addFooter() {
            if (undoButton == null && resetButton == null) {
                super.addFooter();
                return;
            }
            int x = width / 2 - (3 * Button.SMALL_WIDTH + 16) / 2;
            int y = height - 27;
            for (Button button : new Button[] {undoButton, doneButton, resetButton}) {
                if (button != null) {
                    button.setPosition(x, y);
                    addRenderableWidget(button);
                }
                x += Button.SMALL_WIDTH + 8;
            }
        }

        protected void createUndoButton() {
            undoButton = Button.builder(Component.translatable(UNDO), button -> {
                        undoManager.undo();
                        rebuild();
                    })
                    .tooltip(Tooltip.create(Component.translatable(UNDO_TOOLTIP)))
                    .width(Button.SMALL_WIDTH)
                    .build();
            undoButton.active = undoManager.canUndo();
        }

        // Sets every non-default value of this level (lists excepted) back to its default, as one undo step.
        @SuppressWarnings({"unchecked", "rawtypes"})
        protected void createResetButton() {
            resetButton = Button.builder(Component.translatable(RESET), button -> {
                        List<UndoManager.Step<?>> steps = new ArrayList<>();
                        for (UnmodifiableConfig.Entry entry : context.entries()) {
                            String key = entry.getKey();
                            if (entry.getRawValue() instanceof ModConfigSpec.ConfigValue cv
                                    && !(getValueSpec(key) instanceof ModConfigSpec.ListValueSpec) && isNonDefault(cv)) {
                                Consumer setter = v -> {
                                    cv.set(v);
                                    onChanged(key);
                                };
                                steps.add(undoManager.step(setter, cv.getDefault(), setter, cv.getRaw()));
                            }
                        }
                        undoManager.add(steps);
                        rebuild();
                    })
                    .tooltip(Tooltip.create(Component.translatable(RESET_TOOLTIP)))
                    .width(Button.SMALL_WIDTH)
                    .build();
            resetButton.active = isAnyNondefault();
        }

        // The game refreshes the undo and reset buttons every tick.
        @Override
        public void tick() {
            super.tick();
            if (undoButton != null) {
                undoButton.active = undoManager.canUndo();
            }
            if (resetButton != null) {
                resetButton.active = isAnyNondefault();
            }
        }

        // Changes bubble up to the parent section; the top section saves the config.
        @Override
        public void onClose() {
            if (changed) {
                if (lastScreen instanceof ConfigurationSectionScreen parent) {
                    parent.changed = true;
                } else {
                    context.modSpec().save();
                }
            }
            super.onClose();
        }
    }
}
