/*
 * Plays bombs in worlds from Start.world, whose target lies 20 blocks east at (20.5, 65, 0.5). Two
 * tests aim a bomb at the grass or the lake bed, step until the bomb entity is removed, then check
 * explosions, blocks, entities, shake and villagers. The third places two bombs in the air and
 * checks one step later whether an explosion was recorded.
 */
package com.project.explosive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Start;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.npc.Villager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class BombTest {
    /** One of the villagers the start puts near the target at (20.5, 65, 0.5). */
    private static Villager villager(ServerLevel level, double dx, double dz) {
        // Matches exact coordinates, so it finds a villager only at the spot Start.world gave it;
        // dx 0, dz 6.5 looks for x 20.5, z 7.0.
        return level.entities().stream().filter(e -> e instanceof Villager && e.m_20185_() == 20.5 + dx && e.m_20189_() == 0.5 + dz)
                .map(Villager.class::cast).findFirst().orElseThrow();
    }

    @ParameterizedTest
    @ValueSource(strings = {"big", "small"})
    void onLandItExplodesLeavesACraterOfDeadBlocksDebrisAndSparksShakesThePlayerThenIsGone(String kind) throws Exception {
        ServerPlayer player = Start.world(20, false);
        ServerLevel level = player.m_9236_();
        Entity bomb = Play.bomb(kind, level, new BlockPos(20, 64, 0));
        // An array lets the lambda set flags, and |= keeps each flag true once seen, even after
        // the falling blocks or sparks are gone.
        boolean[] debris = new boolean[2];
        float shake = Play.until(player, () -> {
            debris[0] |= Play.count(player, FallingBlockEntity.class) > 0;
            debris[1] |= Play.count(player, SparkEntity.class) > 0;
            return bomb.isRemoved();
        }, 400);

        assertTrue(bomb.isRemoved());
        // The first recorded explosion should have power 20 for the big bomb and 10 for the small
        // one.
        assertEquals(kind.equals("big") ? 20.0F : 10.0F, level.explosions().get(0).power());
        assertTrue(Play.countBlocks(player, ModBlocks.DEAD_DIRT.get()) > 0);
        assertTrue(debris[0] && debris[1], "falling blocks and sparks");
        assertTrue(shake > 0);
        assertTrue(level.entities().stream().anyMatch(e -> e instanceof Villager v && v.getHealth() < 20));
        if (kind.equals("big")) {
            // This villager stands 6.5 blocks toward +z of the target, so moving away from the
            // blast means positive z motion.
            assertTrue(villager(level, 0, 6.5).m_20184_().f_82481_ > 0, "the shockwave pushes away from the blast");
        } else {
            assertEquals(20.0F, villager(level, -10, 0).getHealth(), "out of reach of the 5-block shockwave");
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"big", "small"})
    void inWaterItSplashesWithoutDeadBlocksShakesThePlayerAndPushesWhoIsNearAway(String kind) throws Exception {
        ServerPlayer player = Start.world(20, true);
        ServerLevel level = player.m_9236_();
        Entity bomb = Play.bomb(kind, level, new BlockPos(20, 62, 0));
        Play.until(player, bomb::isRemoved, 400);
        // GROUND - 5 is 59, one below the bedrock layer at 60.
        assertTrue(bomb.m_20186_() > Start.GROUND - 5, "the spent bomb is gone at the lake, not fallen out of the world");
        // Keeps stepping until the server has no queued tasks, so shake from effects scheduled
        // after the bomb's removal is counted too.
        float shake = Play.until(player, () -> !level.m_7654_().hasTasks(), 400);

        assertTrue(level.explosions().isEmpty());
        assertTrue(Play.made("splash") > 0);
        assertEquals(0, Play.countBlocks(player, ModBlocks.DEAD_DIRT.get()));
        assertTrue(shake > 0);
        Villager east = villager(level, 2, 0);
        assertTrue(east.getHealth() < 20);
        // This villager stands 2 blocks east of the target, so moving away means positive x
        // motion.
        assertTrue(east.m_20184_().f_82479_ > 0, "the splash pushes away from the blast");
    }

    @Test
    void aSmallBombGoesOffWhenAnotherBombIsWithin8BlocksButNotAt9() throws Exception {
        for (double distance : new double[] {7.5, 9.0}) {
            ServerPlayer player = Start.world(20, false);
            ServerLevel level = player.m_9236_();
            // Both bombs start at y 200, 136 blocks over the grass, so the single step tests their
            // distance to each other rather than a landing.
            Play.add(new SmallBombEntity(level, 20.5, 200.0, 0.5));
            Play.add(new BigBombEntity(level, 20.5 + distance, 200.0, 0.5));
            Start.step(player);
            // 7.5 is under 8, so one explosion is expected there and none at 9.0.
            assertEquals(distance < 8 ? 1 : 0, level.explosions().size(), "at " + distance);
        }
    }
}
