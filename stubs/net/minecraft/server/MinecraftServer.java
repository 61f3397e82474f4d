// Stand-in for Minecraft 1.20.1 (see README): the integrated server with one level; no network.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;

public class MinecraftServer {
    private final ServerLevel level;
    private final List<TickTask> tasks = new ArrayList<>();
    private int tickCount;

    private MinecraftServer(long seed) {
        this.level = new ServerLevel(this, seed);
    }

    /** Starts a server on a new, empty level: the Forge bus hears it start and register its commands. */
    public static MinecraftServer start(long seed) {
        MinecraftServer server = new MinecraftServer(seed);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent());
        return server;
    }

    public ServerLevel overworld() {
        return level;
    }

    public int m_129921_() {
        return tickCount;
    }

    public void m_6937_(TickTask task) {
        tasks.add(task);
    }

    /** Whether scheduled tasks are still waiting for their tick. */
    public boolean hasTasks() {
        return !tasks.isEmpty();
    }

    /** One tick: the count goes up, due tasks run (those they add too, when due), then the level ticks. */
    public void tick() {
        tickCount++;
        for (int i = 0; i < tasks.size(); ) {
            TickTask task = tasks.get(i);
            // Runs only once due; the game's runs tasks whenever time allows.
            if (task.m_136254_() <= tickCount) {
                tasks.remove(i);
                task.run();
            } else {
                i++;
            }
        }
        level.tick();
    }
}
