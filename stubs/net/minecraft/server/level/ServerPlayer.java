// Stand-in for Minecraft 1.20.1 (see README): a player on the server; the local one has the integrated client.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public boolean creative;
    public Minecraft client;

    public ServerPlayer(ServerLevel level) {
        super(EntityType.PLAYER, level);
    }

    @Override
    public ServerLevel m_9236_() {
        return (ServerLevel) super.m_9236_();
    }

    @Override
    public boolean m_7500_() {
        // Plain flag; the game reads the game mode.
        return creative;
    }

    /** Reaches this player's client. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (client != null) {
            client.hear(sound, source, volume, pitch);
        }
    }
}
