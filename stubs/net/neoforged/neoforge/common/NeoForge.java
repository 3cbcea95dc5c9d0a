// Stand-in for net.neoforged.neoforge.common.NeoForge: the game event bus, re-created by each StandInLoader.load.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

/**
 * Not final here, unlike NeoForge's EVENT_BUS.
 */
public class NeoForge {
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}
