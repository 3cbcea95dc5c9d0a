// Stand-in for net.minecraft.Util: the platform, whose openFile records the file instead of opening it.
package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Util {
    // Stand-in extra: every file the platform was asked to open, in order.
    public static final List<File> OPENED_FILES = new ArrayList<>();

    public static OS getPlatform() {
        String name = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
        if (name.contains("win")) {
            return OS.WINDOWS;
        }
        if (name.contains("mac")) {
            return OS.OSX;
        }
        return name.contains("linux") || name.contains("unix") ? OS.LINUX : OS.UNKNOWN;
    }

    /**
     * No SOLARIS, unlike Minecraft, so those systems give UNKNOWN.
     */
    public enum OS {
        LINUX,
        WINDOWS,
        OSX,
        UNKNOWN;

        public void openFile(File file) {
            OPENED_FILES.add(file);
        }
    }
}
