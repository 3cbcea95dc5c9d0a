// Stand-in for net.minecraft.core.Registry: entries by id and key, with an optional default.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    // defaultId: the entry that get() returns for unknown ids (air for blocks and items), or null.
    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    // Stand-in registration; returns the value already held under the id, if any.
    public T register(ResourceLocation id, T value) {
        // A duplicate id keeps the first value and returns it, whereas the game's registries throw
        // on a duplicate key.
        Holder.Reference<T> existing = byId.get(id);
        if (existing != null) {
            return existing.value();
        }
        Holder.Reference<T> ref = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        return value;
    }

    public T get(ResourceLocation id) {
        // Each lookup fills the registries on first use, and nothing is ever frozen here; the game
        // fills and freezes its registries in an explicit bootstrap, then rejects later
        // registration.
        BuiltInRegistries.bootstrap();
        Holder.Reference<T> ref = id == null ? null : byId.get(id);
        if (ref == null) {
            ref = defaultId == null ? null : byId.get(defaultId);
        }
        return ref == null ? null : ref.value();
    }


    public ResourceLocation getKey(T value) {
        BuiltInRegistries.bootstrap();
        Holder.Reference<T> ref = byValue.get(value);
        if (ref == null) {
            return defaultId;
        }
        return ref.key().location();
    }

    public boolean containsKey(ResourceLocation id) {
        BuiltInRegistries.bootstrap();
        return byId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        BuiltInRegistries.bootstrap();
        return Collections.unmodifiableSet(byId.keySet());
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        BuiltInRegistries.bootstrap();
        return Optional.ofNullable(byId.get(key.location()));
    }

    public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + this.key + ": " + key));
    }
}
