// Stand-in for net.neoforged.neoforge.common.ModConfigSpec: typed config values, their specs, and file correction.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.InMemoryCommentedFormat;
import com.electronwill.nightconfig.core.InMemoryFormat;
import com.electronwill.nightconfig.core.UnmodifiableCommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import net.neoforged.fml.config.IConfigSpec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModConfigSpec implements IConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);

    private final UnmodifiableCommentedConfig spec;
    private final UnmodifiableConfig values;
    private final List<ConfigValue<?>> allValues;
    private final Map<List<String>, String> levelComments;
    private final Map<List<String>, String> levelTranslationKeys;
    private ILoadedConfig loadedConfig;

    private ModConfigSpec(CommentedConfig spec, Config values, List<ConfigValue<?>> allValues,
            Map<List<String>, String> levelComments, Map<List<String>, String> levelTranslationKeys) {
        this.spec = spec.unmodifiable();
        this.values = values.unmodifiable();
        this.allValues = List.copyOf(allValues);
        this.levelComments = Map.copyOf(levelComments);
        this.levelTranslationKeys = Map.copyOf(levelTranslationKeys);
        for (ConfigValue<?> value : this.allValues) {
            value.spec = this;
        }
    }

    // ValueSpecs and section sub-configs, in definition order.
    public UnmodifiableCommentedConfig getSpec() {
        return spec;
    }

    // ConfigValues and section sub-configs, in definition order.
    public UnmodifiableConfig getValues() {
        return values;
    }

    public String getLevelComment(List<String> path) {
        return levelComments.get(path);
    }

    public String getLevelTranslationKey(List<String> path) {
        return levelTranslationKeys.get(path);
    }

    @Override
    public boolean isEmpty() {
        return spec.isEmpty();
    }

    public boolean isLoaded() {
        return loadedConfig != null;
    }

    public void save() {
        if (loadedConfig == null) {
            throw new IllegalStateException("Cannot save config value without assigned Config object present");
        }
        loadedConfig.save();
    }

    @Override
    public void acceptConfig(ILoadedConfig config) {
        this.loadedConfig = config;
        for (ConfigValue<?> value : allValues) {
            value.unloadedValue = null;
        }
    }

    @Override
    public CommentedConfig correct(UnmodifiableConfig fileConfig) {
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        correct(spec, fileConfig, out, List.of());
        return out;
    }

    private void correct(UnmodifiableConfig specLevel, UnmodifiableConfig fileLevel, CommentedConfig out, List<String> parentPath) {
        for (UnmodifiableConfig.Entry entry : specLevel.entrySet()) {
            String key = entry.getKey();
            List<String> path = append(parentPath, key);
            Object specValue = entry.getRawValue();
            Object fileValue = fileLevel == null ? null : fileLevel.getRaw(List.of(key));
            if (specValue instanceof UnmodifiableConfig subSpec) {
                CommentedConfig subOut = out.createSubConfig();
                correct(subSpec, fileValue instanceof UnmodifiableConfig subFile ? subFile : null, subOut, path);
                out.set(List.of(key), subOut);
                String comment = levelComments.get(path);
                if (comment != null) {
                    out.setComment(List.of(key), comment);
                }
            } else {
                ValueSpec valueSpec = (ValueSpec) specValue;
                Object value = valueSpec.normalize(fileValue);
                if (!valueSpec.test(value)) {
                    if (fileValue != null) {
                        LOGGER.warn("Incorrect key {} was corrected from {} to its default, {}", String.join(".", path),
                                fileValue, valueSpec.getDefault());
                    }
                    // Any value that fails its test is replaced whole by the default here,
                    // including an out-of-range number and a list with one bad element; NeoForge
                    // instead clamps an out-of-range number to the nearer limit and drops only the
                    // invalid list elements.
                    value = valueSpec.getDefault();
                }
                out.set(List.of(key), value);
                if (valueSpec.getComment() != null) {
                    out.setComment(List.of(key), valueSpec.getComment());
                }
            }
        }
    }

    private static List<String> append(List<String> path, String key) {
        List<String> result = new ArrayList<>(path);
        result.add(key);
        return List.copyOf(result);
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    public static class Builder {
        private final CommentedConfig spec = CommentedConfig.of(LinkedHashMap::new, InMemoryCommentedFormat.withUniversalSupport());
        private final Config values = Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport());
        private final List<ConfigValue<?>> allValues = new ArrayList<>();
        private final Map<List<String>, String> levelComments = new HashMap<>();
        private final Map<List<String>, String> levelTranslationKeys = new HashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();
        private String translationKey;

        public Builder comment(String... lines) {
            comment.addAll(Arrays.asList(lines));
            return this;
        }

        public Builder translation(String key) {
            translationKey = key;
            return this;
        }

        // A comment or translation given before push belongs to the section.
        public Builder push(String path) {
            currentPath.addAll(split(path));
            List<String> level = List.copyOf(currentPath);
            if (!comment.isEmpty()) {
                levelComments.put(level, String.join("\n", comment));
                comment.clear();
            }
            if (translationKey != null) {
                levelTranslationKeys.put(level, translationKey);
                translationKey = null;
            }
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(path, new ValueSpec(Boolean.class, defaultValue, null, o -> o instanceof Boolean, this),
                    BooleanValue::new);
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Class<?> clazz = defaultValue.getClass();
            return add(path, new ValueSpec(clazz, defaultValue, null, o -> o != null && clazz.isAssignableFrom(o.getClass()), this),
                    ConfigValue<T>::new);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            Range<Integer> range = new Range<>(Integer.class, min, max);
            comment("Range: " + range);
            return add(path, new ValueSpec(Integer.class, defaultValue, range, range::test, this), IntValue::new);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            Range<Double> range = new Range<>(Double.class, min, max);
            comment("Range: " + range);
            return add(path, new ValueSpec(Double.class, defaultValue, range, range::test, this), DoubleValue::new);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            Class<V> clazz = defaultValue.getDeclaringClass();
            comment("Allowed Values: " + Arrays.stream(clazz.getEnumConstants()).map(Enum::name).collect(Collectors.joining(", ")));
            return add(path, new ValueSpec(clazz, defaultValue, null, o -> EnumValue.parse(clazz, o) != null, this),
                    (p, s) -> new EnumValue<>(p, s, clazz));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return add(path, new ListValueSpec(defaultValue, elementValidator, this), ConfigValue<List<? extends T>>::new);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(spec, values, allValues, levelComments, levelTranslationKeys);
        }

        private <V extends ConfigValue<?>> V add(String path, ValueSpec valueSpec, ValueFactory<V> factory) {
            List<String> fullPath = new ArrayList<>(currentPath);
            fullPath.addAll(split(path));
            if (values.contains(fullPath)) {
                throw new IllegalArgumentException("Config key " + String.join(".", fullPath) + " defined twice");
            }
            V value = factory.create(List.copyOf(fullPath), valueSpec);
            spec.set(fullPath, valueSpec);
            if (valueSpec.getComment() != null) {
                spec.setComment(fullPath, valueSpec.getComment());
            }
            values.set(fullPath, value);
            allValues.add(value);
            return value;
        }

        // Takes the pending comment and translation key for the value being defined.
        private String takeComment() {
            String result = comment.isEmpty() ? null : String.join("\n", comment);
            comment.clear();
            return result;
        }

        private String takeTranslationKey() {
            String result = translationKey;
            translationKey = null;
            return result;
        }
    }

    private interface ValueFactory<V> {
        V create(List<String> path, ValueSpec spec);
    }

    public static class ValueSpec {
        private final String comment;
        private final String translationKey;
        private final Class<?> clazz;
        private final Object defaultValue;
        private final Range<?> range;
        private final Predicate<Object> validator;

        private ValueSpec(Class<?> clazz, Object defaultValue, Range<?> range, Predicate<Object> validator, Builder builder) {
            this.comment = builder.takeComment();
            this.translationKey = builder.takeTranslationKey();
            this.clazz = clazz;
            this.defaultValue = defaultValue;
            this.range = range;
            this.validator = validator;
        }

        public String getComment() {
            return comment;
        }

        public String getTranslationKey() {
            return translationKey;
        }

        public Class<?> getClazz() {
            return clazz;
        }

        @SuppressWarnings("unchecked")
        public <V extends Comparable<? super V>> Range<V> getRange() {
            return (Range<V>) range;
        }

        public boolean test(Object value) {
            return validator.test(value);
        }

        public Object getDefault() {
            return defaultValue;
        }

        // A file value of another number type is read as this spec's type when it fits (2 -> 2.0, 5L -> 5).
        Object normalize(Object value) {
            if (value instanceof Number number && !clazz.isInstance(value)) {
                if (clazz == Double.class && (value instanceof Integer || value instanceof Long || value instanceof Float)) {
                    return number.doubleValue();
                }
                if (clazz == Integer.class && value instanceof Long l && l == l.intValue()) {
                    return l.intValue();
                }
            }
            if (value instanceof String && clazz.isEnum()) {
                Object constant = EnumValue.parse(clazz, value);
                return constant != null ? constant : value;
            }
            return value;
        }
    }

    public static class ListValueSpec extends ValueSpec {
        private static final Range<Integer> MAX_ELEMENTS = new Range<>(Integer.class, 0, Integer.MAX_VALUE);

        private final Predicate<Object> elementValidator;

        private ListValueSpec(List<?> defaultValue, Predicate<Object> elementValidator, Builder builder) {
            super(List.class, defaultValue, null,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator), builder);
            this.elementValidator = elementValidator;
        }

        // The 3-argument defineListAllowEmpty gives no new-element supplier.
        public Supplier<?> getNewElementSupplier() {
            return null;
        }

        public Range<Integer> getSizeRange() {
            return MAX_ELEMENTS;
        }

        public boolean testElement(Object value) {
            return elementValidator.test(value);
        }
    }

    public static class Range<V extends Comparable<? super V>> implements Predicate<Object> {
        private final Class<? extends V> clazz;
        private final V min;
        private final V max;

        private Range(Class<V> clazz, V min, V max) {
            this.clazz = clazz;
            this.min = min;
            this.max = max;
        }

        public Class<? extends V> getClazz() {
            return clazz;
        }

        public V getMin() {
            return min;
        }

        public V getMax() {
            return max;
        }

        @Override
        public boolean test(Object value) {
            if (!clazz.isInstance(value)) {
                return false;
            }
            V v = clazz.cast(value);
            return v.compareTo(min) >= 0 && v.compareTo(max) <= 0;
        }

        @Override
        public String toString() {
            if (clazz == Integer.class) {
                if (max.equals(Integer.MAX_VALUE)) {
                    return "> " + min;
                } else if (min.equals(Integer.MIN_VALUE)) {
                    return "< " + max;
                }
            }
            return min + " ~ " + max;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final ValueSpec valueSpec;
        private ModConfigSpec spec;
        // A value set before the file is loaded; dropped when it loads.
        private T unloadedValue;

        ConfigValue(List<String> path, ValueSpec valueSpec) {
            this.path = path;
            this.valueSpec = valueSpec;
        }

        public List<String> getPath() {
            return path;
        }

        @Override
        public T get() {
            return getRaw();
        }

        // Before loading: the default (or a value set since); after: the loaded config's value.
        public T getRaw() {
            // Before the config is loaded this stub returns the default or a value set since,
            // whereas NeoForge's get throws an IllegalStateException.
            if (spec == null || spec.loadedConfig == null) {
                return unloadedValue != null ? unloadedValue : getDefault();
            }
            // The config is read on every call here, while NeoForge caches the value after the
            // first read and clears that cache when the config reloads.
            Object raw = spec.loadedConfig.config().get(path);
            return raw == null ? getDefault() : convert(raw);
        }

        @SuppressWarnings("unchecked")
        public T getDefault() {
            return (T) valueSpec.getDefault();
        }

        public void set(T value) {
            if (spec == null || spec.loadedConfig == null) {
                unloadedValue = value;
            } else {
                spec.loadedConfig.config().set(path, value);
            }
        }

        public void save() {
            if (spec == null) {
                throw new IllegalStateException("Cannot save config value without assigned Config object present");
            }
            spec.save();
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, ValueSpec valueSpec) {
            super(path, valueSpec);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, ValueSpec valueSpec) {
            super(path, valueSpec);
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, ValueSpec valueSpec) {
            super(path, valueSpec);
        }

        @Override
        Long convert(Object raw) {
            return ((Number) raw).longValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, ValueSpec valueSpec) {
            super(path, valueSpec);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> clazz;

        EnumValue(List<String> path, ValueSpec valueSpec, Class<T> clazz) {
            super(path, valueSpec);
            this.clazz = clazz;
        }

        @Override
        T convert(Object raw) {
            T constant = parse(clazz, raw);
            return constant != null ? constant : getDefault();
        }

        // The constant named by value (an enum constant, or its name in any case), else null.
        static <E> E parse(Class<E> clazz, Object value) {
            if (clazz.isInstance(value)) {
                return clazz.cast(value);
            }
            if (value instanceof String name) {
                for (E constant : clazz.getEnumConstants()) {
                    if (((Enum<?>) constant).name().equalsIgnoreCase(name.trim())) {
                        return constant;
                    }
                }
            }
            return null;
        }
    }
}
