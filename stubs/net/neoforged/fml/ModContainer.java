// Stand-in for net.neoforged.fml.ModContainer: a mod's id, bus, configs and extension points.
package net.neoforged.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() {
        return modId;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    // File name as FML names it: <modid>-<type>.toml in the config dir.
    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        ModConfigs.register(new ModConfig(type, spec, this, modId + "-" + type.extension() + ".toml"));
    }

    /**
     * Any class is accepted as the key here, while NeoForge's ModContainer only takes extension
     * points that extend IExtensionPoint.
     */
    public <T> void registerExtensionPoint(Class<? extends T> point, T extension) {
        extensionPoints.put(point, extension);
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<T> getCustomExtension(Class<? extends T> point) {
        return Optional.ofNullable((T) extensionPoints.get(point));
    }
}
