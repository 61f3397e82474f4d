// Stand-in for Forge 47 (see README): a server starting, on the Forge bus.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStartingEvent extends Event {
}
