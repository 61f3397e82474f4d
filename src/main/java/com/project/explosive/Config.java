/*
 * Declares one Forge config spec that holds every tunable for particles, shockwaves and the three
 * bomb sizes, and mirrors each value in a plain static field. The static block defines all
 * entries, each with a default and an allowed range, inside a single group. It then closes the
 * group and builds SPEC, so SPEC is ready once the class is initialised. The mirror fields hold
 * hard-coded starting values until refreshConfig copies the spec values in and then tells
 * UniversalParticle to update.
 */
package com.project.explosive;

import com.project.explosive.client.particle.UniversalParticle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {
    /**
     * Static initialisers run in text order, so BUILDER exists before the static block below uses
     * it; every define call adds to this one shared builder.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Assigned only at the end of the static block, after pop, so the built spec covers every
     * entry defined above.
     */
    public static final ForgeConfigSpec SPEC;

    // Particle and effect settings
    public static final ForgeConfigSpec.DoubleValue PARTICLE_SIZE_MULTIPLIER;
    /**
     * Integer range 1 to 10, so the spec lets the count be multiplied but never reduced or set to
     * zero.
     */
    public static final ForgeConfigSpec.IntValue PARTICLE_COUNT_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue CENTER_BALL_SIZE;
    public static final ForgeConfigSpec.DoubleValue WIND_SPEED_MULTIPLIER;
    /**
     * This and the other two probability entries share the range 0.0 to 1.0.
     */
    public static final ForgeConfigSpec.DoubleValue BLOCK_REPLACEMENT_PROBABILITY;
    public static final ForgeConfigSpec.DoubleValue EXPLOSION_EFFECT_SIZE;
    public static final ForgeConfigSpec.DoubleValue SHOCKWAVE_SPEED_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue FALLING_BLOCK_SPAWN_PROBABILITY;
    public static final ForgeConfigSpec.DoubleValue DEAD_BLOCK_FLYING_PROBABILITY;

    /**
     * Accepts 1 to 10 ticks; zero is outside the range.
     */
    public static final ForgeConfigSpec.IntValue SHOCKWAVE_PARTICLE_TICK_INTERVAL;
    public static final ForgeConfigSpec.IntValue SHOCKWAVE_MAX_ENTITIES_PER_PARTICLE;
    public static final ForgeConfigSpec.DoubleValue SHOCKWAVE_EXPANSION_SPEED;
    /**
     * Its maximum equals its default of 1.0, so the spec only lets the radius shrink, down to 0.1.
     */
    public static final ForgeConfigSpec.DoubleValue SHOCKWAVE_BLOCK_RADIUS_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue SHOCKWAVE_MAX_CRATER_DEPTH;

    // Bomb entities settings
    public static final ForgeConfigSpec.DoubleValue SMALL_BOMB_DAMAGE;
    /**
     * All three damage entries accept 0.0 to 50.0 and all three knockback entries 0.0 to 10.0, so
     * zero is allowed for both.
     */
    public static final ForgeConfigSpec.DoubleValue CUSTOM_BOMB_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue MEGA_BOMB_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue SMALL_BOMB_KNOCKBACK;
    public static final ForgeConfigSpec.DoubleValue CUSTOM_BOMB_KNOCKBACK;
    public static final ForgeConfigSpec.DoubleValue MEGA_BOMB_KNOCKBACK;
    /**
     * Radii bottom out at 0.1 rather than 0, unlike damage and knockback, and top out at 10.0.
     */
    public static final ForgeConfigSpec.DoubleValue SMALL_BOMB_RADIUS;
    public static final ForgeConfigSpec.DoubleValue CUSTOM_BOMB_RADIUS;
    public static final ForgeConfigSpec.DoubleValue MEGA_BOMB_RADIUS;

    // Particle effect settings
    public static final ForgeConfigSpec.IntValue SMALL_BOMB_PARTICLES_PER_TICK;
    /**
     * Particles per tick accept 1 to 100 for every bomb size, with defaults rising 30, 50, 70 from
     * small to mega.
     */
    public static final ForgeConfigSpec.IntValue CUSTOM_BOMB_PARTICLES_PER_TICK;
    public static final ForgeConfigSpec.IntValue MEGA_BOMB_PARTICLES_PER_TICK;
    /**
     * Shockwave distances are integers from 1 to 50, with defaults 5, 15 and 25.
     */
    public static final ForgeConfigSpec.IntValue SMALL_BOMB_MAX_SHOCKWAVE_DISTANCE;
    public static final ForgeConfigSpec.IntValue CUSTOM_BOMB_MAX_SHOCKWAVE_DISTANCE;
    public static final ForgeConfigSpec.IntValue MEGA_BOMB_MAX_SHOCKWAVE_DISTANCE;
    static {
        BUILDER.push("Project: Explosive Mod Configuration");

        // Particle size control
        PARTICLE_SIZE_MULTIPLIER = BUILDER
                .comment("Multiplier for particle size (default: 2.5)")
                .defineInRange("particleSizeMultiplier", 2.5, 0.1, 10.0);

        PARTICLE_COUNT_MULTIPLIER = BUILDER
                .comment("Multiplier for particle count (default: 1)")
                .defineInRange("particleCountMultiplier", 1, 1, 10);

        CENTER_BALL_SIZE = BUILDER
                .comment("Size of the center ball effect (default: 1.0)")
                .defineInRange("centerBallSize", 1.0, 0.1, 5.0);

        WIND_SPEED_MULTIPLIER = BUILDER
                .comment("Multiplier for wind speed effect on particles (default: 2.0)")
                .defineInRange("windSpeedMultiplier", 2.0, 0.0, 5.0);

        BLOCK_REPLACEMENT_PROBABILITY = BUILDER
                .comment("Probability of block replacement during explosion (default: 0.3, range: 0.0-1.0)")
                .defineInRange("blockReplacementProbability", 0.3, 0.0, 1.0);

        // comment takes two strings here, and each is written as its own comment line in the
        // config file.
        EXPLOSION_EFFECT_SIZE = BUILDER
                .comment("Multiplier for explosion effect size (default: 1.0, larger values = bigger effects)",
                         "Affects particle size, count, spread, and velocity of all explosion effects")
                .defineInRange("explosionEffectSize", 1.0, 0.1, 5.0);

        SHOCKWAVE_SPEED_MULTIPLIER = BUILDER
                .comment("Multiplier for shockwave expansion speed (default: 1.0, larger values = faster expansion)")
                .defineInRange("shockwaveSpeedMultiplier", 1.0, 0.1, 5.0);

        FALLING_BLOCK_SPAWN_PROBABILITY = BUILDER
                .comment("Probability of falling block spawn during explosion (default: 0.1, range: 0.0-1.0)",
                         "0.0 = 0% chance, 1.0 = 100% chance of spawning falling blocks")
                .defineInRange("fallingBlockSpawnProbability", 0.1, 0.0, 1.0);

        DEAD_BLOCK_FLYING_PROBABILITY = BUILDER
                .comment("Probability of dead blocks flying upward when placed (default: 0.05, range: 0.0-1.0)",
                         "0.0 = 0% chance, 1.0 = 100% chance of dead blocks flying upward")
                .defineInRange("deadBlockFlyingProbability", 0.05, 0.0, 1.0);

        // Performance optimization settings
        SHOCKWAVE_PARTICLE_TICK_INTERVAL = BUILDER
                .comment("Ticks between shockwave particle spawns (default: 4, higher values = better performance)")
                .defineInRange("shockwaveParticleTickInterval", 4, 1, 10);

        SHOCKWAVE_MAX_ENTITIES_PER_PARTICLE = BUILDER
                .comment("Maximum entities processed per shockwave particle (default: 3, lower values = better performance)")
                .defineInRange("shockwaveMaxEntitiesPerParticle", 3, 1, 20);

        SHOCKWAVE_EXPANSION_SPEED = BUILDER
                .comment("Shockwave expansion speed multiplier (default: 5.0, lower values = better performance)")
                .defineInRange("shockwaveExpansionSpeed", 5.0, 1.0, 10.0);

        SHOCKWAVE_BLOCK_RADIUS_MULTIPLIER = BUILDER
                .comment("Shockwave block processing radius multiplier (default: 1.0, lower values = better performance)")
                .defineInRange("shockwaveBlockRadiusMultiplier", 1.0, 0.1, 1.0);

        SHOCKWAVE_MAX_CRATER_DEPTH = BUILDER
                .comment("Shockwave maximum crater depth (default: 5, lower values = better performance)")
                .defineInRange("shockwaveMaxCraterDepth", 5, 1, 10);

        // Bomb entities settings
        SMALL_BOMB_DAMAGE = BUILDER
                .comment("Damage amount for small bomb entities (default: 9.0)")
                .defineInRange("smallBombDamage", 9.0, 0.0, 50.0);

        CUSTOM_BOMB_DAMAGE = BUILDER
                .comment("Damage amount for custom bomb entities (default: 12.0)")
                .defineInRange("customBombDamage", 12.0, 0.0, 50.0);

        MEGA_BOMB_DAMAGE = BUILDER
                .comment("Damage amount for mega bomb entities (default: 15.0)")
                .defineInRange("megaBombDamage", 15.0, 0.0, 50.0);

        SMALL_BOMB_KNOCKBACK = BUILDER
                .comment("Knockback strength for small bomb entities (default: 1.9)")
                .defineInRange("smallBombKnockback", 1.9, 0.0, 10.0);

        CUSTOM_BOMB_KNOCKBACK = BUILDER
                .comment("Knockback strength for custom bomb entities (default: 2.5)")
                .defineInRange("customBombKnockback", 2.5, 0.0, 10.0);

        MEGA_BOMB_KNOCKBACK = BUILDER
                .comment("Knockback strength for mega bomb entities (default: 3.0)")
                .defineInRange("megaBombKnockback", 3.0, 0.0, 10.0);

        SMALL_BOMB_RADIUS = BUILDER
                .comment("Damage/knockback radius for small bomb entities (default: 2.25)")
                .defineInRange("smallBombRadius", 2.25, 0.1, 10.0);

        CUSTOM_BOMB_RADIUS = BUILDER
                .comment("Damage/knockback radius for custom bomb entities (default: 3.0)")
                .defineInRange("customBombRadius", 3.0, 0.1, 10.0);

        MEGA_BOMB_RADIUS = BUILDER
                .comment("Damage/knockback radius for mega bomb entities (default: 4.0)")
                .defineInRange("megaBombRadius", 4.0, 0.1, 10.0);

        SMALL_BOMB_PARTICLES_PER_TICK = BUILDER
                .comment("Number of particles spawned per tick for small bomb entities (default: 30)")
                .defineInRange("smallBombParticlesPerTick", 30, 1, 100);

        CUSTOM_BOMB_PARTICLES_PER_TICK = BUILDER
                .comment("Number of particles spawned per tick for custom bomb entities (default: 50)")
                .defineInRange("customBombParticlesPerTick", 50, 1, 100);

        MEGA_BOMB_PARTICLES_PER_TICK = BUILDER
                .comment("Number of particles spawned per tick for mega bomb entities (default: 70)")
                .defineInRange("megaBombParticlesPerTick", 70, 1, 100);

        SMALL_BOMB_MAX_SHOCKWAVE_DISTANCE = BUILDER
                .comment("Maximum shockwave distance for small bomb entities (default: 5)")
                .defineInRange("smallBombMaxShockwaveDistance", 5, 1, 50);

        CUSTOM_BOMB_MAX_SHOCKWAVE_DISTANCE = BUILDER
                .comment("Maximum shockwave distance for custom bomb entities (default: 15)")
                .defineInRange("customBombMaxShockwaveDistance", 15, 1, 50);

        MEGA_BOMB_MAX_SHOCKWAVE_DISTANCE = BUILDER
                .comment("Maximum shockwave distance for mega bomb entities (default: 25)")
                .defineInRange("megaBombMaxShockwaveDistance", 25, 1, 50);

        // Closes the group opened by push before the build that follows.
        BUILDER.pop();

        SPEC = BUILDER.build();
    }

    // Configuration values - updated by refreshConfig()
    public static double particleSizeMultiplier = 3.0;
    /**
     * Seven of the starting values above and on this line differ from their spec defaults. For
     * example, this one is 3 against 1 and particleSizeMultiplier is 3.0 against 2.5. These values
     * apply until refreshConfig runs.
     */
    public static int particleCountMultiplier = 3;
    public static double centerBallSize = 1.0;
    public static double windSpeedMultiplier = 1.5;
    public static double blockReplacementProbability = 0.35;
    public static double explosionEffectSize = 2.0;
    public static double shockwaveSpeedMultiplier = 0.8;
    public static double fallingBlockSpawnProbability = 0.2;
    public static double deadBlockFlyingProbability = 0.05;
    
    // Performance optimization values
    public static int shockwaveParticleTickInterval = 4;
    /**
     * From here down every starting value equals its spec default, so with an unedited file only
     * the seven fields above change when refreshConfig first runs.
     */
    public static int shockwaveMaxEntitiesPerParticle = 3;
    public static double shockwaveExpansionSpeed = 5.0;
    public static double shockwaveBlockRadiusMultiplier = 1.0;
    public static int shockwaveMaxCraterDepth = 5;
    public static double smallBombDamage = 9.0;
    public static double customBombDamage = 12.0;
    public static double megaBombDamage = 15.0;
    public static double smallBombKnockback = 1.9;
    public static double customBombKnockback = 2.5;
    public static double megaBombKnockback = 3.0;
    public static double smallBombRadius = 2.25;
    public static double customBombRadius = 3.0;
    public static double megaBombRadius = 4.0;
    public static int smallBombParticlesPerTick = 30;
    public static int customBombParticlesPerTick = 50;
    public static int megaBombParticlesPerTick = 70;
    public static int smallBombMaxShockwaveDistance = 5;
    public static int customBombMaxShockwaveDistance = 15;
    public static int megaBombMaxShockwaveDistance = 25;

    /**
     * refreshConfig never assigns these four and no spec entry backs them, so within the code
     * shown they keep these initial values.
     */
    public static boolean logDirtBlock = true;
    public static int magicNumber = 42;
    public static String magicNumberIntroduction = "The magic number is: ";
    /**
     * A mutable list exposed through a public static field; it starts empty.
     */
    public static List<String> items = new ArrayList<>();

    /**
     * Copies each of the 29 spec values into its mirror field. ForgeConfigSpec values can only be
     * read once the config has been loaded, so this must run after loading.
     */
    public static void refreshConfig() {
        particleSizeMultiplier = PARTICLE_SIZE_MULTIPLIER.get();
        // The IntValue and DoubleValue results unbox straight into the int and double mirrors.
        particleCountMultiplier = PARTICLE_COUNT_MULTIPLIER.get();
        centerBallSize = CENTER_BALL_SIZE.get();
        windSpeedMultiplier = WIND_SPEED_MULTIPLIER.get();
        blockReplacementProbability = BLOCK_REPLACEMENT_PROBABILITY.get();
        explosionEffectSize = EXPLOSION_EFFECT_SIZE.get();
        shockwaveSpeedMultiplier = SHOCKWAVE_SPEED_MULTIPLIER.get();
        fallingBlockSpawnProbability = FALLING_BLOCK_SPAWN_PROBABILITY.get();
        deadBlockFlyingProbability = DEAD_BLOCK_FLYING_PROBABILITY.get();
        shockwaveParticleTickInterval = SHOCKWAVE_PARTICLE_TICK_INTERVAL.get();
        shockwaveMaxEntitiesPerParticle = SHOCKWAVE_MAX_ENTITIES_PER_PARTICLE.get();
        shockwaveExpansionSpeed = SHOCKWAVE_EXPANSION_SPEED.get();
        shockwaveBlockRadiusMultiplier = SHOCKWAVE_BLOCK_RADIUS_MULTIPLIER.get();
        shockwaveMaxCraterDepth = SHOCKWAVE_MAX_CRATER_DEPTH.get();
        smallBombDamage = SMALL_BOMB_DAMAGE.get();
        customBombDamage = CUSTOM_BOMB_DAMAGE.get();
        megaBombDamage = MEGA_BOMB_DAMAGE.get();
        smallBombKnockback = SMALL_BOMB_KNOCKBACK.get();
        customBombKnockback = CUSTOM_BOMB_KNOCKBACK.get();
        megaBombKnockback = MEGA_BOMB_KNOCKBACK.get();
        smallBombRadius = SMALL_BOMB_RADIUS.get();
        customBombRadius = CUSTOM_BOMB_RADIUS.get();
        megaBombRadius = MEGA_BOMB_RADIUS.get();
        smallBombParticlesPerTick = SMALL_BOMB_PARTICLES_PER_TICK.get();
        customBombParticlesPerTick = CUSTOM_BOMB_PARTICLES_PER_TICK.get();
        megaBombParticlesPerTick = MEGA_BOMB_PARTICLES_PER_TICK.get();
        smallBombMaxShockwaveDistance = SMALL_BOMB_MAX_SHOCKWAVE_DISTANCE.get();
        customBombMaxShockwaveDistance = CUSTOM_BOMB_MAX_SHOCKWAVE_DISTANCE.get();
        megaBombMaxShockwaveDistance = MEGA_BOMB_MAX_SHOCKWAVE_DISTANCE.get();
        
        // Called after all 29 assignments, so any Config field read during this call already holds
        // the new value.
        UniversalParticle.updateFromConfig();
    }
}
