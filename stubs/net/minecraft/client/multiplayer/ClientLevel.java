// Stand-in for Minecraft 1.20.1 (see README): the client's level; the integrated client draws the server's entities.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super(true, 0L);
    }

    /**
     * Always empty in this stub, unlike the game's client level, which lists its players.
     */
    @Override
    public List<Player> m_6907_() {
        return List.of();
    }
}
