// Stand-in for net.neoforged.fml.config.IConfigSpec: a config spec that corrects and accepts its loaded file.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

public interface IConfigSpec {
    boolean isEmpty();

    // Builds the file's content in spec order: valid values kept, others set to default, unknown keys dropped.
    CommentedConfig correct(UnmodifiableConfig fileConfig);

    void acceptConfig(ILoadedConfig config);

    interface ILoadedConfig {
        CommentedConfig config();

        void save();
    }
}
