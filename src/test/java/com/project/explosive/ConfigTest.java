/*
 * Checks that values in the mod's common config file reach Config and the particle settings, and
 * that a reload event is acted on only for this mod's id. The file is written before the shared
 * world is built, so loading reads it, and it is deleted after all tests; both tests use the one
 * player made in setup.
 */
package com.project.explosive;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.project.explosive.client.particle.UniversalParticle;

import example.Start;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigTest {
    private static final Path FILE = Path.of("config", "project_explosive-common.toml");
    private static ServerPlayer player;

    private static void write(double particleSizeMultiplier) throws Exception {
        Files.createDirectories(FILE.getParent());
        // Four keys; particleCountMultiplier 20 is expected to be rejected and left at its default
        // of 1.
        Files.writeString(FILE, "[\"Project: Explosive Mod Configuration\"]\n"
                + "particleSizeMultiplier = " + particleSizeMultiplier + "\n"
                + "windSpeedMultiplier = 0.5\n"
                + "smallBombDamage = 4.5\n"
                + "particleCountMultiplier = 20\n");
    }

    /** The size of a smoke particle sent to the player now. */
    private static float smokeSize() {
        player.m_9236_().m_8624_(player, ModParticles.SMOKE_PARTICLE.get(), true, 20.5, 70.0, 0.5, 0, 0.0, 0.0, 0.0, 0.0);
        List<Particle> particles = Minecraft.m_91087_().particleEngine.particles;
        // The newest particle is last in the client's list, so it is the one just sent.
        return ((UniversalParticle.Instance) particles.get(particles.size() - 1)).m_5902_(1.0F);
    }

    @BeforeAll
    static void load() throws Exception {
        write(5.0);
        player = Start.world(20, false);
    }

    @AfterAll
    static void removeFile() throws Exception {
        Files.deleteIfExists(FILE);
    }

    @Test
    void valuesFromTheFileReachConfigAndTheParticlesAndAReloadRefreshesBoth() throws Exception {
        assertEquals(5.0, Config.particleSizeMultiplier);
        assertEquals(0.5, Config.windSpeedMultiplier);
        assertEquals(4.5, Config.smallBombDamage);
        assertEquals(1, Config.particleCountMultiplier, "out of range, so the default");
        float before = smokeSize();

        // Going from 5.0 to 2.5 should halve the smoke size, since UniversalParticle.Instance
        // multiplies the base size by this setting once it is copied from Config.
        write(2.5);
        ModLoader.reloadConfigs();
        assertEquals(2.5, Config.particleSizeMultiplier);
        assertEquals(before / 2, smokeSize(), 1e-6);
    }

    @Test
    void configEventsOfAnotherModAreIgnored() {
        double loaded = Config.particleSizeMultiplier;
        // Set by hand, so a reload that is acted on shows as the value returning to the file's.
        Config.particleSizeMultiplier = 9.9;
        ModLoader.modBus().post(new ModConfigEvent.Reloading(new ModConfig(ModConfig.Type.COMMON, Config.SPEC, "another_mod")));
        assertEquals(9.9, Config.particleSizeMultiplier);
        ModLoader.modBus().post(new ModConfigEvent.Reloading(new ModConfig(ModConfig.Type.COMMON, Config.SPEC, ExampleMod.MODID)));
        assertEquals(loaded, Config.particleSizeMultiplier);
    }
}
