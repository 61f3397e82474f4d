package com.project.explosive.client.particle;

import com.project.explosive.Config;
import com.project.explosive.ExampleMod;
import com.project.explosive.ModParticles;

import java.util.Locale;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The one particle of all six ModParticles types, its look chosen by the type's id. The settings
 * here are copies of Config values; updateFromConfig runs on both sides, so only the nested
 * classes touch client-only types and this class itself loads on a dedicated server.
 */
public class UniversalParticle {
    /**
     * Sideways speed added each tick to drifting particles, before the wind multiplier.
     */
    private static final double WIND_PER_TICK = 0.002;

    /**
     * These are defaults until updateFromConfig runs. They are read when each particle is made, so
     * a change affects only particles made afterwards.
     */
    private static double sizeMultiplier = 2.5;
    private static double windSpeedMultiplier = 2.0;
    private static double centerBallSize = 1.0;

    /**
     * Copies the particle settings from the cached Config values.
     */
    public static void updateFromConfig() {
        // Copies the static Config fields, so it has to run after those fields are refreshed, or
        // it copies the old values.
        sizeMultiplier = Config.particleSizeMultiplier;
        windSpeedMultiplier = Config.windSpeedMultiplier;
        centerBallSize = Config.centerBallSize;
    }

    /**
     * The look of each type, named as its registry id: colour, base size, lifetime in ticks,
     * gravity, and whether the wind carries it.
     */
    private enum Look {
        /**
         * Negative gravity makes a particle rise and positive makes it fall; the splash falls at
         * full gravity.
         */
        FIRE(1.0F, 0.35F, 0.1F, 0.25F, 40, -0.02F, true),
        TRAIL(0.55F, 0.55F, 0.55F, 0.15F, 60, 0.0F, true),
        SMOKE(0.25F, 0.25F, 0.25F, 0.3F, 80, -0.01F, true),
        ASH(0.7F, 0.75F, 0.85F, 0.1F, 100, 0.02F, true),
        SPLASH(0.45F, 0.65F, 1.0F, 0.15F, 30, 1.0F, false),
        BOMB(1.0F, 0.6F, 0.2F, 0.4F, 30, 0.0F, false);

        private final float red;
        private final float green;
        private final float blue;
        private final float size;
        private final int lifetime;
        private final float gravity;
        private final boolean drifts;

        Look(float red, float green, float blue, float size, int lifetime, float gravity, boolean drifts) {
            this.red = red;
            this.green = green;
            this.blue = blue;
            this.size = size;
            this.lifetime = lifetime;
            this.gravity = gravity;
            this.drifts = drifts;
        }
    }

    /**
     * A single particle whose velocity, colour, lifetime and gravity come from the arguments and
     * its Look.
     */
    public static class Instance extends TextureSheetParticle {
        private final double drift;

        /**
         * Size example with defaults: FIRE is 0.25 × 2.5 × 1.0 = 0.625, and SMOKE is 0.3 × 2.5 =
         * 0.75.
         */
        Instance(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, Look look, SpriteSet sprites) {
            super(level, x, y, z);
            this.f_107215_ = xd;
            this.f_107216_ = yd;
            this.f_107217_ = zd;
            this.f_107227_ = look.red;
            this.f_107228_ = look.green;
            this.f_107229_ = look.blue;
            this.f_107225_ = look.lifetime;
            this.f_107226_ = look.gravity;
            // The center ball is drawn with fire particles, so its size setting scales only those.
            this.f_107663_ = (float) (look.size * sizeMultiplier * (look == Look.FIRE ? centerBallSize : 1.0));
            // Drifting types gain 0.002 × windSpeedMultiplier along x every tick, which is 0.004
            // with the default 2.0.
            this.drift = look.drifts ? WIND_PER_TICK * windSpeedMultiplier : 0.0;
            this.m_108339_(sprites);
        }

        @Override
        public void m_5989_() {
            super.m_5989_();
            // The wind pushes only toward +x, after the base tick has moved the particle.
            this.f_107215_ += drift;
        }

        @Override
        public ParticleRenderType m_7556_() {
            return ParticleRenderType.f_107431_;
        }
    }

    /**
     * One Provider per type, each holding that type's sprites.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            // The id's path, upper-cased, must name a Look; otherwise valueOf throws
            // IllegalArgumentException. Locale.ROOT keeps the upper-casing the same under any
            // default locale.
            Look look = Look.valueOf(ForgeRegistries.PARTICLE_TYPES.getKey(type).m_135815_().toUpperCase(Locale.ROOT));
            return new Instance(level, x, y, z, xd, yd, zd, look, sprites);
        }
    }

    @Mod.EventBusSubscriber(modid = ExampleMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
            // Every type gets its own sprite set but the same Provider; the look still comes from
            // the type's id.
            event.registerSpriteSet(ModParticles.RED_WIND.get(), Provider::new);
            event.registerSpriteSet(ModParticles.BLACK_WHITE_TRAIL.get(), Provider::new);
            event.registerSpriteSet(ModParticles.SMOKE_PARTICLE.get(), Provider::new);
            event.registerSpriteSet(ModParticles.GRAY_BLUE_WHITE_PARTICLE.get(), Provider::new);
            event.registerSpriteSet(ModParticles.WATER_SPLASH_PARTICLE.get(), Provider::new);
            event.registerSpriteSet(ModParticles.BIGBOMBS_PARTICLE.get(), Provider::new);
        }
    }
}
