// Stand-in for Minecraft 1.20.1 (see README): the server's one level; a tick ticks every entity.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, long seed) {
        super(false, seed);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        return players;
    }

    @Override
    public boolean m_7967_(Entity entity) {
        if (entity instanceof ServerPlayer player) {
            players.add(player);
        }
        return super.m_7967_(entity);
    }

    /** Sends to that player when within 32 blocks, or 512 when forced. */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T type, boolean force, double x, double y, double z,
                                                       int count, double dx, double dy, double dz, double speed) {
        double range = force ? 512 : 32;
        // Measured from the player's exact position; the game's uses its block's center.
        if (player.m_20275_(x, y, z) >= range * range) {
            return false;
        }
        if (player.client != null) {
            player.client.handleParticles(type, x, y, z, count, dx, dy, dz, speed);
        }
        return true;
    }

    /** Sends to every player within 32 blocks. */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer player : players) {
            if (m_8624_(player, type, false, x, y, z, count, dx, dy, dz, speed)) {
                sent++;
            }
        }
        return sent;
    }

    /** Every entity ticks; those added meanwhile wait for the next tick; removed ones leave at the end. */
    public void tick() {
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) {
                entity.m_8119_();
            }
        }
        entities.removeIf(Entity::isRemoved);
        players.removeIf(Entity::isRemoved);
    }
}
