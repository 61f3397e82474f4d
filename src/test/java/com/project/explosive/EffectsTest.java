/*
 * Covers effects around the bombs, each test in a world from Start.world: the blocks sparks and
 * trails survive in and how their age survives saving, smoke from a placed dead dirt block under a
 * chosen level seed, the length of a camera shake, the particle each mod type becomes and how its
 * size scales, and ScreenShakePacket decoding and handling in the wrong direction.
 */
package com.project.explosive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.project.explosive.client.particle.UniversalParticle;
import com.project.explosive.network.ModNetwork;
import com.project.explosive.network.ScreenShakePacket;

import example.Start;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class EffectsTest {
    @Test
    void aSparkLivesOnlyInsideBlocksATrailOnlyInAirAndBothKeepTheirAgeThroughSaveAndLoad() throws Exception {
        ServerPlayer player = Start.world(20, false);
        ServerLevel level = player.m_9236_();
        // y 61.5 lies in the stone layer under the target and y 80.5 in open air, so one step
        // shows where each spark and trail survives.
        Entity sparkInStone = Play.add(new SparkEntity(level, 20.5, 61.5, 0.5, 20.5, 61.5, 0.5));
        Entity sparkInAir = Play.add(new SparkEntity(level, 20.5, 80.5, 0.5, 20.5, 90.5, 0.5));
        Entity trailInStone = Play.add(new TrailEntity(level, 20.5, 61.5, 0.5, new BlockPos(20, 61, 0)));
        Entity trailInAir = Play.add(new TrailEntity(level, 20.5, 80.5, 0.5, new BlockPos(20, 90, 0)));
        Start.step(player);
        assertFalse(sparkInStone.isRemoved());
        assertTrue(sparkInAir.isRemoved());
        assertTrue(trailInStone.isRemoved());
        assertFalse(trailInAir.isRemoved());

        // Each survivor has lived one step, so Age reads 1 after a save and load; MaxAge must come
        // back unchanged and be at least 20.
        for (Entity saved : List.of(sparkInStone, trailInAir)) {
            CompoundTag tag = saved.save();
            Entity loaded = saved.getType().create(level);
            loaded.load(tag);
            assertEquals(1, loaded.save().m_128451_("Age"));
            assertEquals(tag.m_128451_("MaxAge"), loaded.save().m_128451_("MaxAge"));
            assertTrue(tag.m_128451_("MaxAge") >= 20);
        }
    }

    @Test
    void aDeadBlockPlacedByAPlayerSmokesWhenTheLevelsRandomAllows() throws Exception {
        long smoky = 0, plain = 0;
        // Searches seeds from 0: smoky is the first whose first m_188500_ draw is below 0.1, plain
        // the first whose draw is 0.1 or more.
        while (RandomSource.m_216335_(smoky).m_188500_() >= 0.1) {
            smoky++;
        }
        while (RandomSource.m_216335_(plain).m_188500_() < 0.1) {
            plain++;
        }
        for (long seed : new long[] {smoky, plain}) {
            ServerPlayer player = Start.world(20, false);
            // Reseeding the level's random makes the placement meet one of the two chosen
            // sequences.
            player.m_9236_().f_46441_.m_188584_(seed);
            player.setItemInHand(InteractionHand.MAIN_HAND, Start.fromTab("dead_dirt"));
            // Aims at the top of the grass block at (1, 64, 0), one block east of the player, so
            // the dead dirt lands at (1, 65, 0).
            BlockHitResult ground = new BlockHitResult(new Vec3(1.5, 65.0, 0.5), new BlockPos(1, 64, 0), HitResult.Type.BLOCK);
            player.m_21120_(InteractionHand.MAIN_HAND).getItem().m_6225_(new UseOnContext(player, InteractionHand.MAIN_HAND, ground));
            assertTrue(player.m_9236_().m_8055_(new BlockPos(1, 65, 0)).m_60713_(ModBlocks.DEAD_DIRT.get()));
            // The smoky seed should give 5 smoke particles and the plain one none.
            assertEquals(seed == smoky ? 5 : 0, Play.made("smoke"), "seed " + seed);
        }
    }

    @Test
    void aScreenShakeMovesTheCameraUntilItsDurationIsOver() throws Exception {
        ServerPlayer player = Start.world(20, false);
        Minecraft client = Minecraft.m_91087_();
        ModNetwork.SIMPLE_CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ScreenShakePacket(2.0F, 5));
        // Frame before tick: once the shake is set, ScreenShakeHandler counts 5 down at each
        // client tick's end, so the sixth frame finds none left; with intensity 2 the offset limit
        // falls from 2 × 3 × 5 / 5 = 6 degrees to 1.2 on the last shaking frame.
        for (int tick = 0; tick < 5; tick++) {
            client.frame();
            assertTrue(Start.cameraShake(player) > 0, "tick " + tick);
            client.tick();
        }
        client.frame();
        assertEquals(0.0F, Start.cameraShake(player));
    }

    @Test
    void eachModParticleReachingTheClientIsAUniversalParticleSizedByTheConfig() throws Exception {
        ServerPlayer player = Start.world(20, false);
        List<Particle> particles = Minecraft.m_91087_().particleEngine.particles;
        List<Supplier<SimpleParticleType>> types = List.of(ModParticles.RED_WIND, ModParticles.BLACK_WHITE_TRAIL, ModParticles.SMOKE_PARTICLE,
                ModParticles.GRAY_BLUE_WHITE_PARTICLE, ModParticles.WATER_SPLASH_PARTICLE, ModParticles.BIGBOMBS_PARTICLE);
        float[] sizes = new float[types.size()];
        for (int i = 0; i < types.size(); i++) {
            player.m_9236_().m_8624_(player, types.get(i).get(), true, 20.5, 70.0, 0.5, 0, 0.0, 0.0, 0.0, 0.0);
            sizes[i] = assertInstanceOf(UniversalParticle.Instance.class, particles.get(particles.size() - 1)).m_5902_(1.0F);
        }
        // Twice the size multiplier doubles every particle; twice the center ball size doubles fire alone.
        Config.particleSizeMultiplier *= 2;
        Config.centerBallSize *= 2;
        // Instance reads static copies of the Config values, so the changed fields take effect
        // only after this call.
        UniversalParticle.updateFromConfig();
        for (int i = 0; i < types.size(); i++) {
            player.m_9236_().m_8624_(player, types.get(i).get(), true, 20.5, 70.0, 0.5, 0, 0.0, 0.0, 0.0, 0.0);
            float size = ((UniversalParticle.Instance) particles.get(particles.size() - 1)).m_5902_(1.0F);
            // Index 0, RED_WIND, is expected to scale by both doubled factors, 4 in all, as the
            // fire look does; the others scale by 2.
            assertEquals(sizes[i] * (i == 0 ? 4 : 2), size, 1e-6, types.get(i).get().toString());
        }
        // Runs last, after the fields were changed directly rather than through the file.
        Config.refreshConfig();
    }

    @Test
    void aShortShakePacketDecodesAsNoShakeAndOneArrivingOnTheServerIsDroppedButHandled() throws Exception {
        // The buffer holds a single float, too short for a whole packet, and decodes as intensity
        // 0 and duration 0.
        ScreenShakePacket shortPacket = ScreenShakePacket.decode(new FriendlyByteBuf(Unpooled.buffer().writeFloat(1.5F)));
        assertEquals(0.0F, shortPacket.getIntensity());
        assertEquals(0, shortPacket.getDuration());

        ServerPlayer player = Start.world(20, false);
        // A context marked as arriving on the server: the packet still ends up marked handled, yet
        // the next frame shows no shake.
        NetworkEvent.Context onServer = new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER);
        ScreenShakePacket.handle(new ScreenShakePacket(2.0F, 20), () -> onServer);
        assertTrue(onServer.getPacketHandled());
        Minecraft.m_91087_().frame();
        assertEquals(0.0F, Start.cameraShake(player));
    }
}
