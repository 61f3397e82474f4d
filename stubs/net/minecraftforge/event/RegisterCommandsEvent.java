// Stand-in for Forge 47 (see README): a server's commands being registered, on the Forge bus; no commands exist here.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCommandsEvent extends Event {
}
