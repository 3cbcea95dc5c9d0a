// Stand-in for net.neoforged.fml.config.LoadedConfig: a config read from its file, saved back as TOML.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.nio.file.Path;

record LoadedConfig(CommentedConfig config, Path path, ModConfig modConfig) implements IConfigSpec.ILoadedConfig {
    @Override
    public void save() {
        TomlFormat.instance().createWriter().write(config, path, WritingMode.REPLACE);
    }
}
