package com.project.explosive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Start;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Explosion;

import org.junit.jupiter.api.Test;

class BigBombTest {
    /** The villagers the start puts 2 blocks east and 6.5 blocks south of the target. */
    private static Villager villager(ServerLevel level, double dx, double dz) {
        return level.entities().stream().filter(e -> e instanceof Villager && e.m_20185_() == 20.5 + dx && e.m_20189_() == 0.5 + dz)
                .map(Villager.class::cast).findFirst().orElseThrow();
    }

    @Test
    void onLandItExplodesLeavesACraterOfDeadBlocksDebrisAndSparksShakesThePlayerThenIsGone() throws Exception {
        ServerPlayer player = Start.world(20, false);
        ServerLevel level = player.m_9236_();
        BigBombEntity bomb = Play.add(new BigBombEntity(level, new BlockPos(20, 64, 0), 1));
        boolean[] debris = new boolean[2];
        float shake = Play.until(player, () -> {
            debris[0] |= Play.count(player, FallingBlockEntity.class) > 0;
            debris[1] |= Play.count(player, SparkEntity.class) > 0;
            return bomb.isRemoved();
        }, 400);

        assertTrue(bomb.isRemoved());
        Explosion explosion = level.explosions().get(0);
        assertEquals(20.0F, explosion.power());
        assertTrue(Play.countBlocks(player, ModBlocks.DEAD_DIRT.get()) > 0);
        assertTrue(debris[0] && debris[1], "falling blocks and sparks");
        assertTrue(shake > 0);
        Villager south = villager(level, 0, 6.5);
        assertTrue(south.getHealth() < 20);
        assertTrue(south.m_20184_().f_82481_ > 0, "the shockwave pushes away from the blast");
    }

    @Test
    void inWaterItSplashesWithoutDeadBlocksShakesThePlayerAndHurtsWhoIsNear() throws Exception {
        ServerPlayer player = Start.world(20, true);
        ServerLevel level = player.m_9236_();
        BigBombEntity bomb = Play.add(new BigBombEntity(level, new BlockPos(20, 62, 0), 1));
        float shake = Play.until(player, bomb::isRemoved, 400);

        assertTrue(level.explosions().isEmpty());
        assertTrue(Play.made("splash") > 0);
        assertEquals(0, Play.countBlocks(player, ModBlocks.DEAD_DIRT.get()));
        assertTrue(shake > 0);
        Villager east = villager(level, 2, 0);
        assertTrue(east.getHealth() < 20);
        assertTrue(east.m_20184_().f_82479_ > 0, "the splash pushes away from the blast");
    }
}
