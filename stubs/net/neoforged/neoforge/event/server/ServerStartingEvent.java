// Stand-in for net.neoforged.neoforge.event.server.ServerStartingEvent: posted when a server starts.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

/**
 * Carries no server, unlike NeoForge's getServer().
 */
public class ServerStartingEvent extends Event {
}
