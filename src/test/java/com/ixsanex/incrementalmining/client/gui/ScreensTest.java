/*
 * Drives the mod's config screens through the client's screen stack in TestGame: the hub, the
 * client and server section screens, the presets and the sound section. Helpers find buttons by
 * their translated label, press them and return whichever screen is then current. They also read
 * rows from the screen's OptionsList and parse the TOML files written to the temp config
 * directory. Each test therefore checks both the on-screen state and what was saved to
 * incrementalmining-server.toml or incrementalmining-client.toml.
 */
package com.ixsanex.incrementalmining.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsanex.incrementalmining.TestGame;
import com.ixsanex.incrementalmining.config.MiningConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.electronwill.nightconfig.toml.TomlFormat;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractContainerWidget;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.OptionsList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.StandInLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreensTest {
    /**
     * These are translation keys; button compares them after translation.
     */
    static final String CLIENT = "config.incrementalmining.section.client";
    static final String SERVER = "config.incrementalmining.section.server";
    static final String PRESETS = "config.incrementalmining.section.presets";
    static final String DONE = "gui.done";
    static final String COPPER = "minecraft:block.copper.break";
    static final String STONE = "minecraft:block.stone.break";

    @TempDir
    Path dir;

    Object file(String side, String key) throws Exception {
        // The whole file is parsed again on each call, so the result shows what has been saved so
        // far. A dotted key such as sounds.metal reaches into a nested table.
        return TomlFormat.instance().createParser().parse(Files.readString(dir.resolve("incrementalmining-" + side + ".toml"))).get(key);
    }

    static Screen open(TestGame game) {
        game.mc.setScreen(game.container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(game.container, null));
        return game.mc.screen;
    }

    /**
     * Returns the first Button whose translated message matches, and throws NoSuchElementException
     * if there is none.
     */
    static Button button(Screen screen, String key) {
        String label = Component.translatable(key).getString();
        return (Button) screen.children().stream()
                .filter(c -> c instanceof Button b && b.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    /**
     * After the press the current screen may be a newly opened one, the same screen, or null once
     * the stack is closed.
     */
    static Screen press(TestGame game, Screen screen, String key) {
        button(screen, key).onPress();
        return game.mc.screen;
    }

    /**
     * Uses the first OptionsList among the screen's children; each row is the list of that entry's
     * widgets.
     */
    static List<List<AbstractWidget>> rows(Screen screen) {
        OptionsList list = (OptionsList) screen.children().stream().filter(c -> c instanceof OptionsList).findFirst().orElseThrow();
        return list.children().stream().map(OptionsList.Entry::children).toList();
    }

    static List<String> labels(Screen screen) {
        // A row's label is its first widget's message; header rows and the blank spacer row have
        // only a label.
        return rows(screen).stream().map(row -> row.getFirst().getMessage().getString()).toList();
    }

    static Button inner(AbstractWidget row, int index) {
        // Used for the file row, where button 0 opens the file, and for a sound row, where child 0
        // is the id field and button 1 is the preview.
        return (Button) ((AbstractContainerWidget) row).children().get(index);
    }

    static void openFileRow(Screen screen, Path expected) {
        // The file row is the last row; pressing its first button must record the expected file as
        // the last one opened.
        inner(rows(screen).getLast().getFirst(), 0).onPress();
        assertEquals(expected.toFile(), Util.OPENED_FILES.getLast());
    }

    /** The hub's client, server, presets and back buttons open their screens; a side not loaded is greyed. */
    @Test
    void hubOpensEachScreenAndGreysMissingSide() {
        TestGame game = new TestGame(dir);
        Screen hub = open(game);
        // Each press opens a new screen from the same hub object, so the hub can be pressed again
        // without reopening.
        assertInstanceOf(ClientConfigScreen.class, press(game, hub, CLIENT));
        assertInstanceOf(ServerConfigScreen.class, press(game, hub, SERVER));
        assertInstanceOf(PresetSelectionScreen.class, press(game, hub, PRESETS));
        // The hub was created with a null parent, so Back leaves no screen open.
        assertNull(press(game, hub, "gui.back"));
        // Reloading for a dedicated server leaves the client config unloaded. A freshly opened hub
        // then greys the client button, and pressing it leaves the hub in place.
        StandInLoader.load(Dist.DEDICATED_SERVER, dir);
        hub = open(game);
        assertFalse(button(hub, CLIENT).active);
        assertTrue(button(hub, SERVER).active && button(hub, PRESETS).active);
        assertSame(hub, press(game, hub, CLIENT));
    }

    /** Each preset button writes both files and returns to the hub; hovering one draws its aligned rows. */
    @Test
    void presetButtonsApplyAndShowTooltip() throws Exception {
        TestGame game = new TestGame(dir);
        Screen hub = open(game);
        Screen presets = press(game, hub, PRESETS);
        Button punchy = button(presets, "config.incrementalmining.preset.punchy");
        GuiGraphics graphics = new GuiGraphics();
        // With the mouse one pixel inside the punchy button, its tooltip is drawn. Its eight
        // colons share one x, the "Interval" label ends exactly at that x, and the value 7 sits on
        // the same line.
        presets.render(graphics, punchy.getX() + 1, punchy.getY() + 1, 0);
        List<GuiGraphics.Op> colons = graphics.ops.stream().filter(op -> ":".equals(op.text())).toList();
        assertEquals(8, colons.size());
        assertEquals(1, colons.stream().map(GuiGraphics.Op::x).distinct().count());
        GuiGraphics.Op interval = graphics.ops.stream().filter(op -> "Interval".equals(op.text())).findFirst().orElseThrow();
        assertEquals(colons.getFirst().x(), interval.x() + interval.width());
        assertTrue(graphics.ops.stream().anyMatch(op -> "7".equals(op.text()) && op.y() == interval.y()));
        GuiGraphics idle = new GuiGraphics();
        // With the mouse at (0, 0) over no button, no tooltip is drawn.
        presets.render(idle, 0, 0, 0);
        assertTrue(idle.ops.stream().noneMatch(op -> ":".equals(op.text())));

        // Each list holds the expected server enabled, server swingInterval and client
        // swingImpactOffset in that order; for example, punchy gives true, 7 and 4.
        Map<String, List<Object>> expected = Map.of("punchy", List.of(true, 7, 4), "vintage_animations", List.of(true, 18, 5),
                "vanilla", List.of(false, 12, 0), "default", List.of(true, 12, 0));
        for (String preset : List.of("punchy", "vintage_animations", "vanilla", "default")) {
            // Each preset is pressed on a freshly opened presets screen and must return to the
            // hub.
            assertSame(hub, press(game, press(game, hub, PRESETS), "config.incrementalmining.preset." + preset));
            assertEquals(expected.get(preset), List.of(file("server", "enabled"),
                    file("server", "swingInterval"), file("client", "swingImpactOffset")));
        }
    }

    /** Server section with headers, no file-only lists, sounds screen, undo, reset and a saved edit; both end with the file row. */
    @Test
    void sectionScreensListOptionsAndOpenTheirFile() throws Exception {
        TestGame game = new TestGame(dir);
        Screen hub = open(game);
        Screen server = press(game, hub, SERVER);
        // The server list has section headers and a blank row before the file row. Row 2 is Swing
        // interval, and its second widget is the edit box.
        assertEquals(List.of("General", "Enabled", "Swing interval", "Damage multiplier", "Efficiency tier step", "Haste tier step",
                "Speed bonuses boost damage", "Auto vanilla fallback", "Water splash effects", "Compatibility",
                "Respect external break speed", "Multi Mine gradual restore", "Vanilla foliage breaking", "Sounds",
                "Block impact sound mode", "Sounds...", "", "Open config file"), labels(server));
        ((EditBox) rows(server).get(2).get(1)).setValue("20");
        // The typed value reaches the config at once. Reset brings back 12, and undo restores 20
        // afterwards.
        assertEquals(20, MiningConfig.swingInterval());
        button(server, "neoforge.configuration.uitext.reset").onPress();
        assertEquals(12, MiningConfig.swingInterval());
        button(server, "neoforge.configuration.uitext.undo").onPress();
        assertEquals(20, MiningConfig.swingInterval());
        openFileRow(server, dir.resolve("incrementalmining-server.toml"));
        ((Button) rows(server).get(15).get(1)).onPress();
        assertInstanceOf(SoundSectionScreen.class, game.mc.screen);
        assertSame(server, press(game, game.mc.screen, DONE));
        assertSame(hub, press(game, server, DONE));
        // After Done back to the hub, the file holds the value of 20 set before reset and undo.
        assertEquals(20, file("server", "swingInterval"));

        Screen client = press(game, hub, CLIENT);
        // The client list has no headers; it ends with the same blank row and file row.
        assertEquals(List.of("Flat tool raise", "Swing animation mode", "Swing impact offset", "Impact offset only with tools",
                "Override punching", "", "Open config file"), labels(client));
        openFileRow(client, dir.resolve("incrementalmining-client.toml"));
    }

    /** One id field and preview per sound key; preview only for registered ids and plays in game; a valid edit is undoable and saved. */
    @Test
    void soundSectionPreviewsUndoesAndSaves() throws Exception {
        TestGame game = new TestGame(dir);
        Screen server = press(game, open(game), SERVER);
        ((Button) rows(server).get(15).get(1)).onPress();
        Screen sounds = game.mc.screen;
        // There is one row per SoundKey. The first row is METAL, whose id field starts at the
        // copper break sound.
        assertEquals(MiningConfig.SoundKey.values().length, rows(sounds).size());
        AbstractWidget metal = rows(sounds).getFirst().get(1);
        EditBox box = (EditBox) ((AbstractContainerWidget) metal).children().get(0);
        assertEquals(COPPER, box.getValue());
        assertTrue(inner(metal, 1).active);
        // Preview is active for a registered id and plays it through the client's sound manager.
        inner(metal, 1).onPress();
        assertEquals(ResourceLocation.parse(COPPER), game.mc.getSoundManager().played.getLast().getLocation());
        AbstractWidget stone = rows(sounds).get(1).get(1);
        ((EditBox) ((AbstractContainerWidget) stone).children().get(0)).setValue("minecraft:no_such_sound");
        // An unregistered id greys out that row's preview.
        assertFalse(inner(stone, 1).active);

        box.setValue(STONE);
        // A valid edit is written to the config at once, and undo brings back COPPER.
        assertEquals(STONE, MiningConfig.sound(MiningConfig.SoundKey.METAL));
        assertTrue(inner(metal, 1).active);
        button(sounds, "neoforge.configuration.uitext.undo").onPress();
        assertEquals(COPPER, MiningConfig.sound(MiningConfig.SoundKey.METAL));
        ((EditBox) ((AbstractContainerWidget) rows(sounds).getFirst().get(1)).children().get(0)).setValue(STONE);
        press(game, press(game, sounds, DONE), DONE);
        assertEquals(STONE, file("server", "sounds.metal"));
    }
}
