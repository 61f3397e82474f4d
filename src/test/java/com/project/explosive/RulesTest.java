package com.project.explosive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Start;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class RulesTest {
    /**
     * The tests write Config's static fields, so they are reloaded after each test to keep values
     * from carrying over.
     */
    @AfterEach
    void restoreConfig() {
        Config.refreshConfig();
    }

    /** Whether a bomb coming down on the target goes off as a splash when water is the given blocks east of it. */
    private static boolean splashes(String kind, int waterEast) throws Exception {
        ServerPlayer player = Start.world(20, false);
        ServerLevel level = player.m_9236_();
        level.m_7731_(new BlockPos(20 + waterEast, 64, 0), Blocks.f_49990_.m_49966_(), 3);
        Play.bomb(kind, level, new BlockPos(20, 64, 0));
        // A one-tick fuse needs no more than a few ticks; stop at the first explosion or the first
        // splash particle.
        Play.until(player, () -> !level.explosions().isEmpty() || Play.made("splash") > 0, 5);
        return level.explosions().isEmpty();
    }

    @Test
    void waterCountsWithin2BlocksOfTheBigBombAnd1OfTheSmallOne() throws Exception {
        assertTrue(splashes("big", 2));
        assertFalse(splashes("big", 3));
        assertTrue(splashes("small", 1));
        assertFalse(splashes("small", 2));
    }

    @Test
    void theCraterTurnsEachBlockIntoItsDeadVariantLeavesWaterAirAndBedrockAndItsDebrisLeavesNoHole() throws Exception {
        // No dead block flies, so each dead block is the crater's own, and every block hit throws debris;
        // a faster shockwave and a larger effect widen the first ring over the ground laid below.
        Config.deadBlockFlyingProbability = 0;
        Config.fallingBlockSpawnProbability = 1;
        Config.shockwaveSpeedMultiplier = 5;
        Config.explosionEffectSize = 2.4;
        Block dirt = ModBlocks.DEAD_DIRT.get(), plank = ModBlocks.DEAD_PLANKS.get(), log = ModBlocks.DEAD_OAK_LOG.get();
        // A HashMap, because Map.of is immutable and the plank kinds are added below.
        Map<Block, Block> dead = new HashMap<>(Map.of(Blocks.f_50493_, dirt, Blocks.f_50440_, dirt, Blocks.f_152481_, dirt,
                Blocks.f_49999_, log, Blocks.f_50069_, dirt, Blocks.f_50141_, dirt));
        for (Block planks : List.of(Blocks.f_50705_, Blocks.f_50741_, Blocks.f_50742_, Blocks.f_50743_, Blocks.f_50744_, Blocks.f_50745_,
                Blocks.f_220865_, Blocks.f_271304_, Blocks.f_244477_, Blocks.f_50655_, Blocks.f_50656_)) {
            dead.put(planks, plank);
        }
        // Every kind that should turn, with one index for each so that the pattern below can cycle
        // through them.
        List<Block> surface = List.copyOf(dead.keySet());
        for (String kind : List.of("big", "small")) {
            ServerPlayer player = Start.world(20, false);
            ServerLevel level = player.m_9236_();
            for (int x = -12; x <= 12; x++) {
                for (int z = -12; z <= 12; z++) {
                    // Water lies in the columns x = ±5 and ±10, outside the 4 blocks around the
                    // target.
                    boolean water = Math.abs(x) > 4 && x % 5 == 0;
                    // floorMod keeps the index in range when the sum is negative, as at x = z =
                    // -12, where it is -120.
                    Block block = water ? Blocks.f_49990_ : surface.get(Math.floorMod(x * 7 + z * 3, surface.size()));
                    level.m_7731_(new BlockPos(20 + x, 64, z), block.m_49966_(), 3);
                }
            }
            Map<BlockPos, BlockState> before = Play.blocks(player);
            Play.bomb(kind, level, new BlockPos(20, 64, 0));
            // Until the bomb goes off and draws its first ring; later rings would turn dead planks and logs to dead dirt.
            Play.until(player, () -> !level.explosions().isEmpty(), 5);

            Set<Block> turned = new HashSet<>();
            before.forEach((pos, state) -> {
                Block now = level.m_8055_(pos).m_60734_();
                // Only changes into a dead block are checked, so debris landing on a spot does not
                // count as a turned block.
                if (now != state.m_60734_() && dead.containsValue(now)) {
                    assertEquals(dead.get(state.m_60734_()), now, "what became a dead block at " + pos);
                    turned.add(state.m_60734_());
                }
            });
            // Every surface kind must have turned at least once.
            assertEquals(Set.copyOf(surface), turned, kind);
            assertTrue(Play.count(player, FallingBlockEntity.class) > 0, kind);
            // Every spot that held a block before still holds one.
            assertTrue(before.keySet().stream().noneMatch(pos -> level.m_8055_(pos).m_60795_()), "debris leaves no hole");
            // Blocks of Blocks.f_50752_ neither vanish nor appear.
            assertEquals(before.values().stream().filter(s -> s.m_60713_(Blocks.f_50752_)).count(), Play.countBlocks(player, Blocks.f_50752_));
            if (kind.equals("small")) {
                // The big bomb lights the blast with blocks of its own; the small one adds nothing to the air.
                assertTrue(before.keySet().containsAll(level.blocks().keySet()));
            }
        }
    }
}
