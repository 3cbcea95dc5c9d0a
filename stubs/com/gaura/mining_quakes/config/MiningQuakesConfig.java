// Replacement for Mining Quakes' MiningQuakesConfig: the quake lifetime and the blacklisted block ids.
package com.gaura.mining_quakes.config;

import java.util.ArrayList;
import java.util.List;

public class MiningQuakesConfig {
    /** Ticks a quake lasts. */
    public int lifetime = 8;
    /** Block ids ("namespace:path") that never quake. */
    public List<String> blacklist = new ArrayList<>();
}
