// Stand-in for net.minecraft.nbt.CompoundTag: named values printed in SNBT style with sorted keys.
package net.minecraft.nbt;

import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

public class CompoundTag {
    private final Map<String, Object> values = new TreeMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        // Only values stored with putInt are read; the game's tag also reads any other numeric tag
        // as an int.
        return values.get(key) instanceof Integer i ? i : 0;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    @Override
    public String toString() {
        StringJoiner joiner = new StringJoiner(",", "{", "}");
        // Strings are quoted without escaping, unlike the game's SNBT, which escapes quotes and
        // backslashes.
        values.forEach((k, v) -> joiner.add(k + ":" + (v instanceof String s ? "\"" + s + "\"" : v)));
        return joiner.toString();
    }
}
