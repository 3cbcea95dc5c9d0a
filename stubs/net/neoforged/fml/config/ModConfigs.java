// Stand-in for net.neoforged.fml.config.ModConfigs: the registered configs, and their loading from the config dir.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModConfigs {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigs.class);
    private static final List<ModConfig> CONFIGS = new ArrayList<>();

    private ModConfigs() {
    }

    public static Set<ModConfig> getConfigSet(ModConfig.Type type) {
        Set<ModConfig> set = new LinkedHashSet<>();
        for (ModConfig config : CONFIGS) {
            if (config.getType() == type) {
                set.add(config);
            }
        }
        return Collections.unmodifiableSet(set);
    }

    // Called by ModContainer.registerConfig.
    public static void register(ModConfig config) {
        for (ModConfig existing : CONFIGS) {
            if (existing.getFileName().equals(config.getFileName())) {
                throw new IllegalStateException("Config file " + config.getFileName() + " is already registered");
            }
        }
        CONFIGS.add(config);
    }

    // Called by StandInLoader before each load: earlier configs are unloaded, so their values read as defaults.
    public static void reset() {
        for (ModConfig config : CONFIGS) {
            config.setLoadedConfig(null);
        }
        CONFIGS.clear();
    }

    // Reads each registered config's file, corrects it against the spec, saves it and marks it loaded.
    public static void loadAll(Path configDir) {
        for (ModConfig config : CONFIGS) {
            load(config, configDir);
        }
    }

    private static void load(ModConfig config, Path configDir) {
        Path path = configDir.resolve(config.getFileName());
        CommentedConfig fileConfig = TomlFormat.newConfig();
        if (Files.exists(path)) {
            try {
                TomlFormat.instance().createParser().parse(path, fileConfig, ParsingMode.REPLACE, FileNotFoundAction.READ_NOTHING);
            } catch (ParsingException e) {
                LOGGER.warn("Config file {} could not be parsed, using defaults: {}", path, e.getMessage());
                fileConfig = TomlFormat.newConfig();
            }
        }
        CommentedConfig corrected = config.rawSpec().correct(fileConfig);
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LoadedConfig loaded = new LoadedConfig(corrected, path, config);
        // The file is written back on every load, even when nothing was corrected, and it is not
        // watched afterwards; FML saves it only after a correction and reloads it when it changes
        // on disk.
        loaded.save();
        config.setLoadedConfig(loaded);
    }
}
