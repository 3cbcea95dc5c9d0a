// Stand-in for net.minecraft.tags.TagKey: an interned tag id; the members of every tag are kept here.
package net.minecraft.tags;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private static final Map<String, TagKey<?>> VALUES = new ConcurrentHashMap<>();
    private static final Map<TagKey<?>, Set<Object>> MEMBERS = new ConcurrentHashMap<>();
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) VALUES.computeIfAbsent(registry.location() + " / " + location,
                k -> new TagKey<>(registry, location));
    }

    public ResourceKey<? extends Registry<T>> registry() {
        return registry;
    }

    public ResourceLocation location() {
        return location;
    }

    // Stand-in registration: adds values to this tag (the game loads tags from data packs).
    @SafeVarargs
    public static <T> void bind(TagKey<T> tag, T... values) {
        Set<Object> set = MEMBERS.computeIfAbsent(tag, k -> Collections.newSetFromMap(new ConcurrentHashMap<>()));
        Collections.addAll(set, values);
    }

    // Stand-in removal, for tests that undo a bind.
    @SafeVarargs
    public static <T> void unbind(TagKey<T> tag, T... values) {
        Set<Object> set = MEMBERS.get(tag);
        if (set != null) {
            for (T value : values) {
                set.remove(value);
            }
        }
    }

    /**
     * Members live in this stub's static map, filled by bind; in the game a TagKey is only an id,
     * and tag contents sit on registry holders.
     */
    public boolean contains(T value) {
        BuiltInRegistries.bootstrap();
        Set<Object> set = MEMBERS.get(this);
        return set != null && set.contains(value);
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.location() + " / " + location + "]";
    }
}
