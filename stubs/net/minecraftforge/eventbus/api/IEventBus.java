// Stand-in for Forge 47 (see README): an event bus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Listens for the event type that the consumer takes. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** A class: its static @SubscribeEvent methods; an object: its instance ones. */
    void register(Object target);

    /** Hands the event to every listener of a type it is an instance of. */
    boolean post(Event event);
}
