/*
 * Checks the mod's two TOML config files, which TestGame writes into a JUnit temp folder. It tests
 * that the server and client files hold the defaults with their comments, that an out-of-range
 * value is reset on reload, and that ConfigPresets writes a preset into both files but refuses
 * mismatched config types. Each test builds a fresh TestGame, then many assertions parse the files
 * back with NightConfig's TOML parser. That way they check what is on disk, not only the in-memory
 * spec values.
 */
package com.ixsanex.incrementalmining.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsanex.incrementalmining.TestGame;

import java.nio.file.Files;
import java.nio.file.Path;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.StandInLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.config.ModConfigs;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @TempDir
    Path dir;

    /**
     * Parses incrementalmining-<side>.toml afresh on every call, so the result reflects any write
     * made since the previous read; the tests pass "server" or "client" as side.
     */
    static CommentedConfig read(Path dir, String side) throws Exception {
        return TomlFormat.instance().createParser().parse(Files.readString(dir.resolve("incrementalmining-" + side + ".toml")));
    }

    /**
     * Returns the first ModConfig registered for the type; iterator().next() throws if none is
     * registered, so TestGame must already exist when this is called.
     */
    static ModConfig config(ModConfig.Type type) {
        return ModConfigs.getConfigSet(type).iterator().next();
    }

    /** Both files hold every default with its comment, the sounds section, and the 1.2 damage baseline. */
    @Test
    void filesHoldDefaultsAndComments() throws Exception {
        new TestGame(dir);
        CommentedConfig server = read(dir, "server");
        assertEquals(12, server.<Integer>get("swingInterval"));
        assertTrue(server.getComment("swingInterval").contains("Base ticks between each swing"));
        assertEquals("INCREMENTAL", server.get("blockImpactSoundMode"));
        for (MiningConfig.SoundKey key : MiningConfig.SoundKey.values()) {
            // Each sound key sits under the sounds table, keyed by its lower-cased enum name, and
            // its file value must equal MiningConfig.sound(key).
            assertEquals(MiningConfig.sound(key), server.get("sounds." + key.name().toLowerCase()));
        }
        assertTrue(server.<CommentedConfig>get("sounds").getComment("metal").contains("Metal block sound"));
        CommentedConfig client = read(dir, "client");
        assertEquals("DIRECT", client.get("swingAnimationMode"));
        assertTrue(client.getComment("swingImpactOffset").contains("Ticks before a swing lands its hit"));
        // The effective multiplier is the configured value times 1.2: the default 1.0 gives 1.2,
        // and a set 0.5 gives 0.5 × 1.2 = 0.6.
        assertEquals(1.2f, MiningConfig.damageMultiplier(), 1e-6);
        MiningConfig.DAMAGE_MULTIPLIER.set(0.5);
        assertEquals(0.6f, MiningConfig.damageMultiplier(), 1e-6);
    }

    /** An out-of-range value in the file reads back as its default on the next load; valid values stay. */
    @Test
    void outOfRangeValueIsCorrected() throws Exception {
        new TestGame(dir);
        Path file = dir.resolve("incrementalmining-server.toml");
        // 41 is rejected for swingInterval while 2.5 is accepted for damageMultiplier, so the
        // reload undoes only the first edit.
        Files.writeString(file, Files.readString(file).replace("swingInterval = 12", "swingInterval = 41")
                .replace("damageMultiplier = 1.0", "damageMultiplier = 2.5"));
        StandInLoader.load(Dist.CLIENT, dir);
        assertEquals(12, MiningConfig.swingInterval());
        // damageMultiplierConfig returns the raw configured value, without the 1.2 factor that
        // damageMultiplier applies.
        assertEquals(2.5f, MiningConfig.damageMultiplierConfig());
        // The corrected default is written back to the file as well, not only held in memory.
        assertEquals(12, read(dir, "server").<Integer>get("swingInterval"));
    }

    /** A preset writes its values into both files; a swapped pair or a config of another type is refused. */
    @Test
    void presetWritesBothFilesAndRefusesWrongType() throws Exception {
        TestGame game = new TestGame(dir);
        ModConfig client = config(ModConfig.Type.CLIENT);
        ModConfig server = config(ModConfig.Type.SERVER);
        // The two-config overload takes client first and server second and returns true once it
        // has written the preset.
        assertTrue(ConfigPresets.apply(client, server, ConfigPresets.Preset.PUNCHY));
        assertEquals(7, read(dir, "server").<Integer>get("swingInterval"));
        assertEquals(0.5, read(dir, "server").<Double>get("damageMultiplier"));
        assertEquals(4, read(dir, "client").<Integer>get("swingImpactOffset"));
        assertEquals("VANILLA", read(dir, "client").get("swingAnimationMode"));

        // Swapped arguments return false and change nothing in memory: enabled stays true and
        // swingImpactOffset keeps PUNCHY's 4.
        assertFalse(ConfigPresets.apply(server, client, ConfigPresets.Preset.VANILLA));
        assertTrue(MiningConfig.enabled());
        assertEquals(4, MiningConfig.swingImpactOffset());
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        builder.define("other", true);
        // A COMMON config with an unrelated key is registered and loaded so that both overloads
        // can be shown to refuse a config that is neither client nor server.
        ModConfig common = new ModConfig(ModConfig.Type.COMMON, builder.build(), game.container, "incrementalmining-common.toml");
        ModConfigs.register(common);
        ModConfigs.loadAll(dir);
        assertFalse(ConfigPresets.apply(common, ConfigPresets.Preset.VANILLA));
        assertFalse(ConfigPresets.apply(common, common, ConfigPresets.Preset.VANILLA));
        assertEquals(true, read(dir, "server").get("enabled"));
        assertEquals(4, read(dir, "client").<Integer>get("swingImpactOffset"));

        // Given only the server config, VANILLA writes the server values (enabled becomes false)
        // and leaves the client file at PUNCHY's offset.
        assertTrue(ConfigPresets.apply(server, ConfigPresets.Preset.VANILLA));
        assertEquals(false, read(dir, "server").get("enabled"));
        assertEquals(4, read(dir, "client").<Integer>get("swingImpactOffset"));
    }
}
