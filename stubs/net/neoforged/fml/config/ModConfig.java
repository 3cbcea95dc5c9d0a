// Stand-in for net.neoforged.fml.config.ModConfig: one registered config file of a mod.
package net.neoforged.fml.config;

import java.util.Locale;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    private final Type type;
    private final IConfigSpec spec;
    private final ModContainer container;
    private final String fileName;
    private IConfigSpec.ILoadedConfig loadedConfig;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public ModConfigSpec getSpec() {
        return (ModConfigSpec) spec;
    }

    public String getModId() {
        return container.getModId();
    }

    // Null until the file has been loaded.
    public IConfigSpec.ILoadedConfig getLoadedConfig() {
        return loadedConfig;
    }

    /**
     * Only passes the config to the spec; FML also posts a ModConfigEvent to the mod's bus on each
     * load, reload and unload, which this stub never does.
     */
    void setLoadedConfig(IConfigSpec.ILoadedConfig loadedConfig) {
        this.loadedConfig = loadedConfig;
        spec.acceptConfig(loadedConfig);
    }

    IConfigSpec rawSpec() {
        return spec;
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
