package com.project.explosive;

import com.project.explosive.network.ModNetwork;
import com.project.explosive.network.ScreenShakePacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Falling bomb projectile that explodes on its first hit, or after 100 ticks of falling. The
 * explosion runs a block explosion, delayed per-player sounds and screen shake, and particles. On
 * land it then stays alive as an expanding shockwave and a rising smoke ball until one of their
 * timers discards it; in water it splashes and is discarded at once.
 */
public class BigBombEntity extends ThrowableProjectile {

    private static final int TICKS_BETWEEN_PARTICLES = Config.shockwaveParticleTickInterval; // Ticks between shockwave particle rings
    private static final double PARTICLE_BALL_RADIUS = 18.0; // Radius for the particle ball
    private static final int PARTICLE_VIEW_DISTANCE = 2000; // View distance for particle spawning
    private static final SoundEvent CUSTOM_SHOCKWAVE_SOUND = SoundEvents.f_11913_; // Sound for shockwave effects
    private static final int ENTITY_FLEE_CHECK_INTERVAL = 20; // Check every second (20 ticks)
    private static final int MAX_PARTICLES_PER_TICK = 80;

    protected int fallTime = 0;
    protected boolean hasExploded = false;
    protected int particleSpawnCooldown = 0;
    protected boolean centerParticlesSpawned = false;
    protected boolean shockwaveActive = false;
    protected int shockwaveTicks = 0;
    protected BlockPos shockwaveCenter;
    protected boolean soundPlayed = false;
    protected boolean launchSoundPlayed = false;

    // Center ball effect variables
    private int centerBallAge = 0;
    /**
     * At 20 ticks per second, 150 ticks is 7.5 seconds. When tickCenterBall reaches it, the entity
     * is discarded even if the shockwave is still running.
     */
    private int centerBallMaxAge = 150; // 7.5 seconds at 20 TPS
    private double centerBallTargetHeight;
    private double centerBallStartY;
    private boolean centerBallHasReachedTarget = false;
    private BlockPos centerBallGroundPos;
    private boolean isCenterBallActive = false;

    // Simple delayed arrival system
    private boolean delayedArrivalEnabled = false;
    private BlockPos targetPosition;
    private int arrivalDelayTicks = 0;
    private int currentDelayTicks = 0;
    private boolean hasArrived = false;

    /**
     * Standard constructor - used by EntityType for spawning
     */
    public BigBombEntity(EntityType<? extends BigBombEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Standard constructor for normal spawning
     */
    public BigBombEntity(Level level, double x, double y, double z) {
        super(ModEntities.BIG_BOMB.get(), level);
        this.m_6034_(x, y, z);
        this.delayedArrivalEnabled = false;
        this.hasArrived = false;
    }

    /**
     * Constructor with delayed arrival
     * @param level The level to spawn in
     * @param targetPos The target position to arrive at after delay
     * @param delayTicks Number of ticks to wait before arriving
     */
    public BigBombEntity(Level level, BlockPos targetPos, int delayTicks) {
        super(ModEntities.BIG_BOMB.get(), level);
        this.targetPosition = targetPos;
        this.arrivalDelayTicks = delayTicks;
        this.delayedArrivalEnabled = true;
        this.hasArrived = false;

        // Stay far above where we want to explode and wait
        this.m_6034_(targetPos.m_123341_() + 0.5, targetPos.m_123342_() + 100 + delayTicks / 2, targetPos.m_123343_() + 0.5);
    }

    @Override
    protected void m_8097_() {
        // No synched data needed
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Everything that changes state runs on the server only. The client only draws the smoke
        // trail.
        if (!this.m_9236_().f_46443_) {
            // Handle delayed arrival system
            if (delayedArrivalEnabled && !hasArrived) {
                currentDelayTicks++;
                // The comparison is >=, so a delay of 0 or less arrives on the first server tick.
                if (currentDelayTicks >= arrivalDelayTicks) {
                    // Time to arrive at the target position
                    if (targetPosition != null) {
                        // With no target set, the bomb still counts as arrived but stays where it
                        // is.
                        this.m_6034_(targetPosition.m_123341_() + 0.5, targetPosition.m_123342_() + 1.0, targetPosition.m_123343_() + 0.5);
                    }
                    hasArrived = true;
                    // Resetting here makes the 100-tick auto-explode and the sound timing count
                    // from arrival, not from the waiting time.
                    fallTime = 0; // Start fall timer when we arrive
                }
                // While waiting to arrive, just do nothing else
                return;
            }
            fallTime++;
            
            // Play whistling sound once when missile is launched
            if (!launchSoundPlayed && !hasExploded) {
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11932_, SoundSource.HOSTILE, 2.0F, 1.0F);
                launchSoundPlayed = true;
            }

            // Play whistling sound every 3 ticks as it falls
            if (fallTime % 3 == 0 && !hasExploded) {
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11932_, SoundSource.HOSTILE, 1.2F, 1.5F);
            }

            // Make nearby entities flee every 10 ticks for more responsiveness
            if (fallTime % 10 == 0 && !hasExploded) {
                // makeNearbyEntitiesFlee also returns unless fallTime is a multiple of 20, so mobs
                // are actually pushed only once a second.
                makeNearbyEntitiesFlee();
            }

            // Auto-explode if it's been falling too long without hitting anything
            if (fallTime > 100 && !hasExploded) {
                explode();
            }

            // Handle shockwave effects
            if (shockwaveActive) {
                shockwaveTicks++;
                // The radius grows linearly, 1 block a tick times the speed multiplier, so the
                // cutoff below ends it at 1.25 times the configured distance. For example, with a
                // multiplier of 2, tick 4 gives a radius of 8.
                double radius = shockwaveTicks * Config.shockwaveSpeedMultiplier;
                if (m_9236_() instanceof ServerLevel serverLevel) {
                    // The cooldown is reset to the interval and then counts down to 0 before the
                    // next ring. An interval of N therefore draws a ring every N + 1 ticks, and an
                    // interval of 0 draws one every tick.
                    if (particleSpawnCooldown <= 0) {
                        createExpandingCircleParticles(serverLevel, shockwaveCenter, radius);
                        particleSpawnCooldown = TICKS_BETWEEN_PARTICLES;
                    } else {
                        particleSpawnCooldown--;
                    }

                    // The particle ball is sent once per explosion. explode() clears
                    // centerParticlesSpawned to re-arm it.
                    if (!centerParticlesSpawned) {
                        spawnCenterParticles(serverLevel, shockwaveCenter);
                        centerParticlesSpawned = true;
                    }
                }

                // Stop shockwave effects after 25% longer
                if (shockwaveTicks > (Config.customBombMaxShockwaveDistance * 1.25) / Config.shockwaveSpeedMultiplier) {
                    shockwaveActive = false;
                    // This discards the whole entity, which also ends any center ball still
                    // rising.
                    this.m_146870_();
                }
            }

            // Handle center ball effect
            if (isCenterBallActive) {
                tickCenterBall();
            }
        } else {
            // Client-side smoke trail
            this.m_9236_().m_7106_(ParticleTypes.f_123762_,
                this.m_20185_(), this.m_20186_() + 0.2, this.m_20189_(),
                0, 0, 0);
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);

        if (!this.m_9236_().f_46443_) {
            if (!hasExploded) {
                explode();
            }
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);

        if (!this.m_9236_().f_46443_) {
            if (!hasExploded) {
                explode();
            }
        }
    }

    @Override
    protected float m_7139_() {
        // Each tick, 0.05 is taken off the vertical speed while the bomb is in flight; none while
        // it waits to arrive, so it cannot fall onto the target before its delay ends.
        return delayedArrivalEnabled && !hasArrived ? 0.0F : 0.05F; // Gravity applied per tick
    }

    @Override
    public boolean m_6000_(double x, double y, double z) {
        // Always returning true keeps the bomb drawn at any distance.
        return true;
    }

    @Override
    public boolean m_6783_(double distance) {
        // Same as above, for the distance-only check.
        return true;
    }

    // Center ball effect methods
    private void initCenterBall(ServerLevel level, BlockPos center) {
        this.isCenterBallActive = true;
        this.centerBallGroundPos = center;

        // Start underground but not too deep (2-3 blocks below ground)
        this.centerBallStartY = center.m_123342_() - (2 + level.f_46441_.m_188500_());
        this.m_6034_(center.m_123341_() + 0.5, this.centerBallStartY, center.m_123343_() + 0.5);
        this.shockwaveCenter = center;

        // Spawn initial underground smoke particles
        spawnInitialUndergroundParticles(level);

        // Target height is just above ground for quicker smoke exit
        this.centerBallTargetHeight = center.m_123342_() + 8.0;

        // Give it a strong initial upward velocity for powerful smoke eruption
        double randomSpeed = 1.5 + level.f_46441_.m_188500_() * 1.0; // 1.5 to 2.5 blocks per tick
        this.m_20334_(
            (level.f_46441_.m_188500_() - 0.5) * 0.2, // Small random horizontal movement
            randomSpeed, // Very fast upward velocity
            (level.f_46441_.m_188500_() - 0.5) * 0.2  // Small random horizontal movement
        );
    }

    private void spawnInitialUndergroundParticles(ServerLevel level) {
        double centerX = centerBallGroundPos.m_123341_() + 0.5;
        double centerY = centerBallGroundPos.m_123342_() - 2.0; // Start 2 blocks below ground
        double centerZ = centerBallGroundPos.m_123343_() + 0.5;

        // Spawn smoke particles in an area for the initial effect, scaled by effect size
        // The bound is a double product, so fractional settings still work. Multiplier 1 and size
        // 1 give 20 iterations, and size 0.5 gives 10.
        for (int i = 0; i < 20 * Config.particleCountMultiplier * Config.explosionEffectSize; i++) {
            double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
            double radius = level.f_46441_.m_188500_() * 0.5 * Config.explosionEffectSize; // Small area spread
            double height = level.f_46441_.m_188500_() * 0.5 * Config.explosionEffectSize; // Small vertical spread

            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = height - 0.25 * Config.explosionEffectSize;

            // Send particle to all nearby players
            for (ServerPlayer player : level.m_6907_()) {
                // Comparing squared distances avoids a square root. The limit is 2000 blocks, so
                // 4,000,000 squared.
                if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                    level.m_8624_(player,
                        ModParticles.SMOKE_PARTICLE.get(),
                        true,
                        centerX + offsetX, centerY + offsetY, centerZ + offsetZ,
                        1,
                        (level.f_46441_.m_188500_() - 0.5) * 0.2 * Config.explosionEffectSize, // Small horizontal velocity
                        level.f_46441_.m_188500_() * 0.5 * Config.explosionEffectSize, // Strong upward velocity
                        (level.f_46441_.m_188500_() - 0.5) * 0.2 * Config.explosionEffectSize, // Small horizontal velocity
                        0);
                }
            }
        }
    }

    private void tickCenterBall() {
        centerBallAge++;

        // Move the ball upward if it hasn't reached target height
        if (!centerBallHasReachedTarget) {
            // Apply velocity movement manually
            this.m_6478_(MoverType.SELF, this.m_20184_());

            // Check if we've reached the target height
            if (this.m_20186_() >= centerBallTargetHeight) {
                centerBallHasReachedTarget = true;
                // Stop the upward movement
                this.m_20334_(0, 0, 0);
                // Spawn ground-breaking particles when reaching the surface
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    spawnGroundBreakingParticles(serverLevel);
                }
            } else {
                // Continue moving up with slowing effect
                this.m_20334_(
                    this.m_20184_().f_82479_,
                    this.m_20184_().f_82480_ * 0.99, // Slow down as it goes up
                    this.m_20184_().f_82481_
                );
            }

            // Spawn smoke particles behind the ball as it moves through the ground
            if (this.m_9236_() instanceof ServerLevel serverLevel && centerBallAge % (3 + serverLevel.f_46441_.m_188503_(4)) == 0) {
                spawnCenterBallSmokeTrail(serverLevel);
            }
        }

        // Spawn particles with random delay
        if (this.m_9236_() instanceof ServerLevel serverLevel && centerBallAge % (6 + serverLevel.f_46441_.m_188503_(4)) == 0) {
            spawnCenterBallParticles(serverLevel);
        }

        // Remove the entity when its lifetime expires
        if (centerBallAge >= centerBallMaxAge) {
            isCenterBallActive = false;
            this.m_146870_();
        }
    }

    private void spawnGroundBreakingParticles(ServerLevel level) {
        double groundX = this.m_20185_();
        // Y comes from the ground block but X and Z from the ball, so a sideways drift moves the
        // burst with it.
        double groundY = centerBallGroundPos.m_123342_() + 1.0;
        double groundZ = this.m_20189_();

        // Burst of smoke where the ball breaks through the surface, scaled by effect size
        for (int i = 0; i < 20 * Config.particleCountMultiplier * Config.explosionEffectSize; i++) {
            double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
            double radius = (0.5 + level.f_46441_.m_188500_() * 1.5) * Config.explosionEffectSize;
            double offsetY = level.f_46441_.m_188500_() * 0.3 * Config.explosionEffectSize;

            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;

            // Send particle to all nearby players
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_20275_(groundX, groundY, groundZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                    level.m_8624_(player,
                        ModParticles.SMOKE_PARTICLE.get(),
                        true,
                        groundX + offsetX, groundY + offsetY, groundZ + offsetZ,
                        1,
                        (level.f_46441_.m_188500_() - 0.5) * 0.3 * Config.explosionEffectSize,
                        level.f_46441_.m_188500_() * 0.6 * Config.explosionEffectSize,
                        (level.f_46441_.m_188500_() - 0.5) * 0.3 * Config.explosionEffectSize,
                        0);
                }
            }
        }
    }

    private void spawnCenterBallSmokeTrail(ServerLevel level) {
        double ballX = this.m_20185_();
        double ballY = this.m_20186_();
        double ballZ = this.m_20189_();

        // Calculate explosion center for distance calculation
        double explosionX = shockwaveCenter != null ? shockwaveCenter.m_123341_() + 0.5 : ballX;
        double explosionY = shockwaveCenter != null ? shockwaveCenter.m_123342_() + 1.5 : ballY;
        double explosionZ = shockwaveCenter != null ? shockwaveCenter.m_123343_() + 0.5 : ballZ;

        // Spawn smoke trail behind the ball as it travels through the ground, scaled by effect size
        double scaledTrailSpread = 0.3 * Config.explosionEffectSize; // Scale spread by effect size
        for (int i = 0; i < 2 * Config.particleCountMultiplier * Config.explosionEffectSize; i++) {
            double trailX = ballX + (level.f_46441_.m_188500_() - 0.5) * scaledTrailSpread;
            // The trail sits 0.5 to 0.5 + 0.5 × size blocks below the ball, so it lags behind the
            // upward motion.
            double trailY = ballY - 0.5 - (level.f_46441_.m_188500_() * 0.5 * Config.explosionEffectSize); // Trail below the ball
            double trailZ = ballZ + (level.f_46441_.m_188500_() - 0.5) * scaledTrailSpread;

            // Send particle to all nearby players
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_20275_(explosionX, explosionY, explosionZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                    level.m_8624_(player,
                        ModParticles.SMOKE_PARTICLE.get(),
                        true,
                        trailX, trailY, trailZ,
                        1,
                        (level.f_46441_.m_188500_()) * 0.02 * Config.explosionEffectSize - 0.01 * Config.explosionEffectSize, // Scaled horizontal velocity
                        (level.f_46441_.m_188500_()) * 0.02 * Config.explosionEffectSize - 0.01 * Config.explosionEffectSize, // Scaled upward velocity
                        (level.f_46441_.m_188500_()) * 0.02 * Config.explosionEffectSize - 0.01 * Config.explosionEffectSize, // Scaled horizontal velocity
                        0);
                }
            }
        }
    }

    private void spawnCenterBallParticles(ServerLevel level) {
        double groundX = centerBallGroundPos.m_123341_() + 0.5;
        double groundY = centerBallGroundPos.m_123342_() + 1.0;
        double groundZ = centerBallGroundPos.m_123343_() + 0.5;

        // Calculate explosion center for distance calculation
        double explosionX = shockwaveCenter != null ? shockwaveCenter.m_123341_() + 0.5 : groundX;
        double explosionY = shockwaveCenter != null ? shockwaveCenter.m_123342_() + 1.5 : groundY;
        double explosionZ = shockwaveCenter != null ? shockwaveCenter.m_123343_() + 0.5 : groundZ;

        // Create ground and sky particles for explosion, scaled by effect size
        double scaledSpread = 3.0 * Config.explosionEffectSize;
        // The base count is 10 to 20 inclusive before scaling. With multiplier 1.5 and size 1,
        // that becomes 15 to 30 after truncation.
        int particleCount = (int)((10 + level.f_46441_.m_188503_(11)) * Config.particleCountMultiplier * Config.explosionEffectSize); // Scale particle count too

        for (int i = 0; i < particleCount; i++) {
            // Random position in a small horizontal area, scaled by effect size
            double offsetX = (level.f_46441_.m_188500_() - 0.5) * scaledSpread;
            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * scaledSpread;

            // Varied speeds for natural explosion, scaled by effect size
            double targetHeight = groundY + (level.f_46441_.m_188500_() * 25 * Config.explosionEffectSize); // Scaled height
            double speed = (0.8 + level.f_46441_.m_188500_() * 2.0) * Config.explosionEffectSize; // Scaled speed

            // Send particle to all nearby players
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_20275_(explosionX, explosionY, explosionZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                    // Use different particles based on whether ball has reached surface, scaled by effect size
                    if (centerBallHasReachedTarget) {
                        // Smoke particles for surface explosions
                        level.m_8624_(player,
                            ModParticles.SMOKE_PARTICLE.get(),
                            true,
                            groundX + offsetX, groundY + 12.0 + (level.f_46441_.m_188500_() * 4.0 * Config.explosionEffectSize), groundZ + offsetZ, // Scaled height
                            1,
                            (level.f_46441_.m_188500_() - 0.5) * 0.3 * Config.explosionEffectSize, // Scaled horizontal velocity
                            level.f_46441_.m_188500_() * 0.6 * Config.explosionEffectSize, // Scaled upward velocity
                            (level.f_46441_.m_188500_() - 0.5) * 0.3 * Config.explosionEffectSize, // Scaled horizontal velocity
                            0);
                    } else {
                        // Red wind particles for underground explosions, scaled by effect size
                        level.m_8624_(player,
                            ModParticles.RED_WIND.get(),
                            true,
                            groundX + offsetX, groundY + (level.f_46441_.m_188500_() * 3.0 * Config.explosionEffectSize), groundZ + offsetZ,
                            1,
                            (level.f_46441_.m_188500_() - 0.5) * 0.2 * Config.explosionEffectSize, // Scaled horizontal velocity
                            speed, // Scaled upward velocity
                            (level.f_46441_.m_188500_() - 0.5) * 0.2 * Config.explosionEffectSize, // Scaled horizontal velocity
                            0);
                    }
                }
            }
        }
    }

    private void explode() {
        // hasExploded is set first, so the block hit, entity hit and timeout paths each trigger
        // the explosion at most once.
        if (!this.m_9236_().f_46443_ && !hasExploded) {
            hasExploded = true;

            // Check if the big bomb is in water
            boolean isInWater = isBigBombInWater();

            // A water explosion returns here, so the shockwave and center ball never start for it
            // and the spent bomb is discarded at once.
            if (isInWater) {
                // Water explosion effect for big bomb - just splash effect, no block damage
                createBigBombWaterSplashEffect();
                this.m_146870_();
                return; // Skip normal explosion for water
            }

            // Create the main explosion
            this.m_9236_().m_254849_(
                this,
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                20.0F, // Big explosion power
                Level.ExplosionInteraction.BLOCK
            );

            // Play the explosion sound to each player with a distance-based delay
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                for (ServerPlayer player : serverLevel.m_6907_()) {
                    double distance = player.m_20270_(this);
                        // Calculate delay based on distance for authentic in-game effect
                        int delayTicks = (int)(distance / 8.0);

                        // Calculate volume and pitch based on distance for radio-like effect
                        float volume = Math.max(0.05F, 1.5F / (1.0F + (float)(distance * distance) / (50.0F * 50.0F)));
                        // Pitch falls 1 per 300 blocks. At 150 blocks it is 1.2 − 0.5 = 0.7, and
                        // it never drops below 0.4.
                        float pitch = Math.max(0.4F, 1.2F - (float)(distance / 300.0));

                        // Only send if volume is audible
                        if (volume > 0.02F) {
                            // Use TickTask for delayed sound like in-game explosions
                            serverLevel.m_7654_().m_6937_(new net.minecraft.server.TickTask(
                                serverLevel.m_7654_().m_129921_() + delayTicks,
                                () -> player.m_6330_(
                                    SoundEvents.f_11913_,
                                    SoundSource.BLOCKS,
                                    volume,
                                    pitch
                                )
                            ));
                        }
                    }

                // Spawn invisible trail entities for dramatic smoke trails
                spawnInvisibleTrailEntities(serverLevel);

                // Spawn explosion flash effect
                spawnExplosionFlash(serverLevel);

                // Spawn spark entities for dramatic explosion effects
                spawnSparkEntities(serverLevel, BlockPos.m_274561_(this.m_20185_(), this.m_20186_(), this.m_20189_()));
            }

            // Start shockwave effects
            shockwaveActive = true;
            shockwaveTicks = 0;
            // The shockwave center is fixed here, before initCenterBall moves the entity, so the
            // rings stay where the bomb hit.
            shockwaveCenter = BlockPos.m_274561_(this.m_20185_(), this.m_20186_(), this.m_20189_());
            particleSpawnCooldown = 0;
            centerParticlesSpawned = false;
            soundPlayed = true; // Mark that we've played the sound

            // Initialize the center ball effect at ground level
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                // This must come after the explosion and sounds, because it teleports the entity 2
                // to 3 blocks down and later effects would use that position.
                initCenterBall(serverLevel, BlockPos.m_274561_(this.m_20185_(), this.m_20186_(), this.m_20189_()));
            }

            // Send intense screen shake to all nearby players for custom bomb with delay
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                for (ServerPlayer player : serverLevel.m_6907_()) {
                    // Measured from the blast point: the entity itself is now the center ball
                    // below it.
                    double distance = Math.sqrt(player.m_20275_(shockwaveCenter.m_123341_() + 0.5, shockwaveCenter.m_123342_() + 0.5, shockwaveCenter.m_123343_() + 0.5));
                        // Calculate delay based on distance for authentic in-game effect
                        int delayTicks = (int)(distance / 8.0);

                        // Calculate intensity based on distance - more intense shake
                        float shakeIntensity = Math.max(0.1F, 2.0F / (1.0F + (float)(distance * distance) / (50.0F * 50.0F)));
                        // Shorter shake duration the farther away the player is
                        int shakeDuration = Math.max(5, 30 - (int)(distance / 3.0));


                        if (shakeIntensity > 0.05F) { // Only send if shake is noticeable
                            // Use TickTask for delayed screen shake to match explosion sound
                            serverLevel.m_7654_().m_6937_(new net.minecraft.server.TickTask(
                                serverLevel.m_7654_().m_129921_() + delayTicks,
                                () -> ModNetwork.SIMPLE_CHANNEL.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
                                        new ScreenShakePacket(shakeIntensity, shakeDuration))
                            ));
                        }
                    }


                // Spawn explosive smoke particles in realistic explosion patterns
                spawnExplosiveSmokeParticles(serverLevel, shockwaveCenter);
                spawnRandomDistanceSmokeParticles(serverLevel, shockwaveCenter);
            }
        }
    }

    private boolean isBigBombInWater() {
        // The bomb's own block is checked first. Then every block in a 5×5×5 cube (125 positions)
        // is checked, so water within 2 blocks in any axis counts.
        if (this.m_9236_().m_6425_(this.m_20183_()).m_192917_(Fluids.f_76193_)) {
            return true;
        }

        // Also check surrounding blocks
        BlockPos pos = this.m_20183_();
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos checkPos = pos.m_7918_(x, y, z);
                    if (this.m_9236_().m_6425_(checkPos).m_192917_(Fluids.f_76193_)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void createBigBombWaterSplashEffect() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            BlockPos centerPos = this.m_20183_();
            double centerX = centerPos.m_123341_() + 0.5;
            double centerY = centerPos.m_123342_() + 1.0;
            double centerZ = centerPos.m_123343_() + 0.5;

            // Play water splash sound with delay based on distance for authentic in-game effect
            for (ServerPlayer player : serverLevel.m_6907_()) {
                double distance = player.m_20270_(this);
                    // Calculate delay based on distance for authentic in-game effect
                    int delayTicks = (int)(distance / 15.0);

                    // Calculate volume and pitch based on distance for radio-like effect
                    float volume = Math.max(0.1F, 1.8F / (1.0F + (float)(distance * distance) / (60.0F * 60.0F)));
                    float pitch = Math.max(0.6F, 1.3F - (float)(distance / 200.0));

                    // Only send if volume is audible
                    if (volume > 0.03F) {
                        // Use TickTask for delayed sound like in-game explosions
                        serverLevel.m_7654_().m_6937_(new net.minecraft.server.TickTask(
                            serverLevel.m_7654_().m_129921_() + delayTicks,
                            () -> player.m_6330_(
                                SoundEvents.f_11917_,
                                SoundSource.BLOCKS,
                                volume,
                                pitch
                            )
                        ));
                    }
                }

            // Create massive splash particles using the custom WaterSplashParticle
            for (ServerPlayer player : serverLevel.m_6907_()) {
                if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                    // Create explosion-style water splashes for big bomb, scaled by effect size
                    int particleCount = (int)(400 * Config.particleCountMultiplier * Config.explosionEffectSize); // Massive splash for big bomb, scaled

                    for (int i = 0; i < particleCount; i++) {
                        // Random spherical distribution for explosion effect
                        double angleHorizontal = serverLevel.f_46441_.m_188500_() * 2 * Math.PI;
                        double angleVertical = (serverLevel.f_46441_.m_188500_() - 0.5) * Math.PI;

                        // Explosion-style radial velocity
                        double speed = 0.7 + (serverLevel.f_46441_.m_188500_() * 1.8); // Strong explosion velocity
                        double dx = Math.cos(angleVertical) * Math.cos(angleHorizontal) * speed;
                        // The +0.7 lifts every particle, so even those with a downward angle can
                        // still rise.
                        double dy = Math.sin(angleVertical) * speed + 0.7; // Bias upward for splash effect
                        double dz = Math.cos(angleVertical) * Math.sin(angleHorizontal) * speed;

                        serverLevel.m_8624_(player,
                            ModParticles.WATER_SPLASH_PARTICLE.get(),
                            true,
                            centerX, centerY, centerZ, // All particles start at center
                            1,
                            dx, dy, dz,  // Explosion momentum
                            0);
                    }

                    // Additional splash particles - more powerful
                    serverLevel.m_8624_(player,
                        ParticleTypes.f_123769_,
                        true,
                        centerX, centerY, centerZ,
                        100, 2.0, 2.0, 2.0, 0.0); // Large area vanilla splash
                }
            }

            // Send screen shake to nearby players with delay based on distance
            for (ServerPlayer player : serverLevel.m_6907_()) {
                double distance = player.m_20270_(this);
                    // Calculate delay based on distance for authentic in-game effect
                    int delayTicks = (int)(distance / 15.0);

                    // Calculate intensity based on distance
                    float shakeIntensity = Math.max(0.2F, 2.5F / (1.0F + (float)(distance * distance) / 2000.0F));
                    // Shorter shake duration the farther away the player is
                    int shakeDuration = Math.max(8, 35 - (int)(distance / 2.0));

                    if (shakeIntensity > 0.08F) { // Only send if shake is noticeable
                        // Use TickTask for delayed screen shake to match explosion sound
                        serverLevel.m_7654_().m_6937_(new net.minecraft.server.TickTask(
                            serverLevel.m_7654_().m_129921_() + delayTicks,
                            () -> ModNetwork.SIMPLE_CHANNEL.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
                                    new ScreenShakePacket(shakeIntensity, shakeDuration))
                        ));
                    }
                }

            // Damage entities in area (but not the bomb itself)
                List<Entity> entities = serverLevel.m_45933_(this,
                    new net.minecraft.world.phys.AABB(
                        centerX - 7, centerY - 7, centerZ - 7,
                        centerX + 7, centerY + 7, centerZ + 7));

                for (Entity entity : entities) {
                    if (entity instanceof LivingEntity livingEntity && entity != this) {
                        Vec3 entityPos = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                        Vec3 bombPos = new Vec3(centerX, centerY, centerZ);
                        // The 7-block cube query is narrowed to a 7-block sphere here.
                        double distance = bombPos.m_82554_(entityPos);

                        if (distance <= 7.0) {
                            // Damage and knockback both fall linearly to 0 at 7 blocks. At 3.5
                            // blocks that is 3.5 damage and 0.35 knockback.
                            float damage = (float)(7.0 * (1.0 - distance / 7.0));
                            double knockback = 0.7 * (1.0 - distance / 7.0);

                            livingEntity.m_6469_(serverLevel.m_269111_().m_269264_(), damage);
                            Vec3 knockbackDirection = bombPos.m_82546_(entityPos).m_82541_();
                            livingEntity.m_147240_(knockback, knockbackDirection.f_82479_, knockbackDirection.f_82481_);
                        }
                    }
                }
        }
    }

    private BlockState getDeadVariant(BlockState state) {
        Block block = state.m_60734_();
        // Null means this block type is not converted. Callers check for null before placing
        // anything.
        if (block == Blocks.f_49990_) return null;
        if (block == Blocks.f_50493_ || block == Blocks.f_50440_ || block == Blocks.f_152481_) return ModBlocks.DEAD_DIRT.get().m_49966_();
        if (block == Blocks.f_49999_) return ModBlocks.DEAD_OAK_LOG.get().m_49966_();
        if (block == Blocks.f_50705_ || block == Blocks.f_50741_ || block == Blocks.f_50742_ || block == Blocks.f_50743_ ||
            block == Blocks.f_50744_ || block == Blocks.f_50745_ || block == Blocks.f_220865_ || block == Blocks.f_271304_ ||
            block == Blocks.f_244477_ || block == Blocks.f_50655_ || block == Blocks.f_50656_) return ModBlocks.DEAD_PLANKS.get().m_49966_();
        // Any block not listed above turns into dead dirt.
        return ModBlocks.DEAD_DIRT.get().m_49966_();
    }

    private void createExpandingCircleParticles(ServerLevel level, BlockPos center, double radius) {
        double scaledRadius = radius * Config.explosionEffectSize; // Scale radius

        // explosion version center-based distance check
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 1.5;
        double centerZ = center.m_123343_() + 0.5;

        // The count grows with the ring's share of the maximum distance, with a minimum of 10. For
        // example, at a quarter of max distance with 200 per tick and size 1, this gives 250 ×
        // 0.25 = 62.
        int particlesForThisTick = Math.max(10, (int) ((Config.customBombParticlesPerTick * 1.25) * (scaledRadius / (Config.customBombMaxShockwaveDistance * 1.25)) * Config.explosionEffectSize)); // Scale particle count

        // Cache surface positions to reduce expensive findSurface calls
        Map<BlockPos, BlockPos> surfaceCache = new HashMap<>();

        for (int i = 0; i < particlesForThisTick; i++) {
            double angle = 2 * Math.PI * i / particlesForThisTick;
            // The coordinates are scaled by effect size again on top of scaledRadius, so the drawn
            // ring's radius is radius × size².
            double x = scaledRadius * Math.cos(angle) * Config.explosionEffectSize; // Scale coordinates
            double z = scaledRadius * Math.sin(angle) * Config.explosionEffectSize; // Scale coordinates

            // Ring points are rounded to block columns. Near the start, adjacent points often
            // round to the same column, which is why the cache helps.
            BlockPos targetPos = center.m_7918_((int)Math.round(x), 0, (int)Math.round(z));

            // Use cached surface position to reduce findSurface calls
            BlockPos surfacePos = surfaceCache.computeIfAbsent(targetPos, this::findSurface);

            double particleX = surfacePos.m_123341_() + 0.5;
            double particleY = surfacePos.m_123342_() + 1;
            double particleZ = surfacePos.m_123343_() + 0.5;

            // Apply damage and effects near the particle
            applyAttackEffectNearParticle(level, particleX, particleY, particleZ);

            if (level.m_7654_() != null) {
                for (ServerPlayer player : level.m_6907_()) {
                    if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                        level.m_8624_(player,
                            ParticleTypes.f_123813_,
                            true,
                            particleX, particleY, particleZ,
                            1,      // Single particle count
                            0.0,    // No spread in X
                            0.0,    // No spread in Y
                            0.0,    // No spread in Z
                            0.0);   // No speed
                    }
                }
            }
        }

        // Call the method to replace blocks for the shockwave
        replaceBlocksInShockwaveArea(level, center, scaledRadius);

        playShockwaveEffects(level);
    }

    private void spawnCenterParticles(ServerLevel level, BlockPos center) {
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 1.5;
        double centerZ = center.m_123343_() + 0.5;

        // Spawn the red wind ball particles, scaled by effect size
        double scaledParticleBallRadius = PARTICLE_BALL_RADIUS * Config.explosionEffectSize;
        if (level.m_7654_() != null) {
            // Each player in range gets this many particles, so the traffic grows with the player
            // count.
            int baseParticleCount = (int)(3125 * Config.explosionEffectSize); // Scale particle count
            for (ServerPlayer player : level.m_6907_()) {
                // Spawn particles in a spherical pattern, scaled by effect size
                for (int i = 0; i < baseParticleCount; i++) {
                    double theta = 2 * Math.PI * ((double) i / baseParticleCount);
                    // acos of a uniform value in [−1, 1] spreads points evenly over the sphere's
                    // height, instead of bunching them at the poles.
                    double phi = Math.acos(2 * level.f_46441_.m_188500_() - 1); 
                    double x = scaledParticleBallRadius * Math.sin(phi) * Math.cos(theta) * Config.explosionEffectSize; // Scale coordinates
                    double y = scaledParticleBallRadius * Math.sin(phi) * Math.sin(theta) * Config.explosionEffectSize; // Scale coordinates
                    double z = scaledParticleBallRadius * Math.cos(phi) * Config.explosionEffectSize; // Scale coordinates

                    if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                        level.m_8624_(player,
                            ModParticles.RED_WIND.get(),
                            true,
                            centerX + x, centerY + y, centerZ + z,
                            1, 0.0, 0.0, 0.0, 0.0);
                    }
                }
            }
        }

        // Call the method for playing effects
        playShockwaveEffects(level);
    }

    private void applyAttackEffectNearParticle(ServerLevel level, double particleX, double particleY, double particleZ) {
        // Apply damage and knockback to entities near the particle
        double radius = Config.customBombRadius * 1.25;
        List<Entity> entities = level.m_45933_(this,
                new net.minecraft.world.phys.AABB(
                        particleX - radius, particleY - radius, particleZ - radius,
                        particleX + radius, particleY + radius, particleZ + radius));

        double damage = Config.customBombDamage * 1.25;
        double knockback = Config.customBombKnockback * 1.25;
        Vec3 particlePos = new Vec3(particleX, particleY, particleZ);

        // Cache damage source to reduce method calls
        net.minecraft.world.damagesource.DamageSource damageSource = level.m_269111_().m_269264_();

        int entitiesProcessed = 0;
        // Only entities that actually take damage count toward the cap. Non-living entities or
        // those out of range do not use it up.
        int maxEntitiesPerParticle = Config.shockwaveMaxEntitiesPerParticle; // Limit to configurable entities per particle to prevent massive lag

        for (Entity entity : entities) {
            if (entitiesProcessed >= maxEntitiesPerParticle) break;

            if (entity instanceof LivingEntity livingEntity && entity != this) {
                // Cache entity position to avoid multiple calls
                Vec3 entityPos = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                double distance = particlePos.m_82554_(entityPos);

                if (distance <= radius) {
                    // Damage never drops below 10%, even at the edge of the reach. For example, at
                    // 90% of the radius the factor is 0.1.
                    double distanceFactor = Math.max(0.1, 1.0 - distance / radius);
                    float scaledDamage = (float) (damage * distanceFactor);
                    double scaledKnockback = knockback * distanceFactor;

                    livingEntity.m_6469_(damageSource, scaledDamage);
                    Vec3 knockbackDirection = particlePos.m_82546_(entityPos).m_82541_();
                    livingEntity.m_147240_(scaledKnockback, knockbackDirection.f_82479_, knockbackDirection.f_82481_);
                    entitiesProcessed++;
                }
            }
        }
    }

    private void createFlyingDeadBlock(ServerLevel level, BlockPos pos, BlockState blockState) {
        // The block flies with probability deadBlockFlyingProbability × 0.7. Otherwise the dead
        // variant is placed in the world.
        if (level.f_46441_.m_188500_() >= Config.deadBlockFlyingProbability * 0.7) {
            level.m_7731_(pos, blockState, 3);

            if (level.f_46441_.m_188500_() < 0.15) { // 15% chance
                // A 15% chance of smoke, scheduled over 400 ticks (20 seconds).
                spawnContinuousSmokeEffect(level, pos, 400); // Sustained smoke effect (20 seconds)
            }
        } else {
            net.minecraft.world.entity.item.FallingBlockEntity fallingBlock =
                    net.minecraft.world.entity.item.FallingBlockEntity.m_201971_(level, pos, blockState);

            fallingBlock.m_20331_(true);
            fallingBlock.f_31943_ = false;

            // Upward trajectory for flying blocks
            double motionX = (level.f_46441_.m_188500_() - 0.5) * 1.0;  // Wider horizontal spread
            double motionY = 1.0 + level.f_46441_.m_188500_() * 1.0;    // Higher upward velocity
            double motionZ = (level.f_46441_.m_188500_() - 0.5) * 1.0;  // Wider horizontal spread

            fallingBlock.m_20334_(motionX, motionY, motionZ);
        }
    }

    private void spawnContinuousSmokeEffect(ServerLevel level, BlockPos pos, int duration) {
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_() + 1.0;
        double z = pos.m_123343_() + 0.5;

        // Spawn smoke particles periodically over the duration
        for (int tick = 0; tick < duration; tick += 60) { // Spawn every 3 seconds
            level.m_7654_().m_6937_(new net.minecraft.server.TickTask(
                    level.m_7654_().m_129921_() + tick,
                    () -> {
                        if (!level.f_46443_ && level.f_46441_.m_188500_() < 0.3) { // 30% chance
                            // Send sustained smoke to nearby players
                            for (ServerPlayer player : level.m_6907_()) {
                                if (player.m_20275_(x, y, z) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                                    level.m_8624_(player,
                                        ModParticles.SMOKE_PARTICLE.get(),
                                        true,
                                        x + (level.f_46441_.m_188500_() - 0.5) * 0.1,
                                        y + level.f_46441_.m_188500_() * 0.05,
                                        z + (level.f_46441_.m_188500_() - 0.5) * 0.1,
                                        1,
                                        (level.f_46441_.m_188500_() - 0.5) * 0.01, // Minimal horizontal velocity
                                        0.02 + level.f_46441_.m_188500_() * 0.05, // Very slow upward velocity
                                        (level.f_46441_.m_188500_() - 0.5) * 0.01, // Minimal horizontal velocity
                                        0);
                                }
                            }
                        }
                    })
            );
        }
    }

    private void playShockwaveEffects(ServerLevel level) {
        if (!soundPlayed) { // Only play sound if it wasn't already played
            // Play sound to all nearby players with delay based on distance for authentic in-game effect
            for (ServerPlayer player : level.m_6907_()) {
                double distance = player.m_20270_(this);
                    // Calculate delay based on distance for authentic in-game effect
                    int delayTicks = (int)(distance / 12.0);

                    // Calculate volume and pitch based on distance for radio-like effect
                    float volume = Math.max(0.08F, 1.4F / (1.0F + (float)(distance * distance) / (70.0F * 70.0F)));
                    float pitch = Math.max(0.5F, 1.3F - (float)(distance / 250.0));

                    // Only send if volume is audible
                    if (volume > 0.03F) {
                        // Use TickTask for delayed sound like in-game explosions
                        level.m_7654_().m_6937_(new net.minecraft.server.TickTask(
                            level.m_7654_().m_129921_() + delayTicks,
                            () -> player.m_6330_(
                                CUSTOM_SHOCKWAVE_SOUND,
                                SoundSource.PLAYERS,
                                volume,
                                pitch
                            )
                        ));
                    }
                }
            soundPlayed = true;
        }
    }

    private void createFallingBlockEntity(ServerLevel level, BlockPos pos, BlockState blockState) {
        // Reduced spawn rate for better performance
        if (level.f_46441_.m_188500_() >= Config.fallingBlockSpawnProbability * 0.7) {
            return;
        }

        // Spawn at random depth below surface (1-2 blocks) for more natural effect
        int depthOffset = 1 + level.f_46441_.m_188503_(2); // Random depth 1-2 blocks
        // The block is spawned 1 or 2 blocks below the given position, not at it.
        BlockPos undergroundPos = pos.m_6625_(depthOffset);

        // The fall empties the block it starts in, so the block there is put back: the copy
        // leaves no hole under the crater.
        BlockState undergroundState = level.m_8055_(undergroundPos);
        net.minecraft.world.entity.item.FallingBlockEntity fallingBlock =
                net.minecraft.world.entity.item.FallingBlockEntity.m_201971_(level, undergroundPos, blockState);
        level.m_7731_(undergroundPos, undergroundState, 3);

        fallingBlock.m_20331_(true); // Disable gravity
        fallingBlock.f_31943_ = false; // Don't drop an item when it lands

        // Upward trajectory for better visual effect
        double motionX = (level.f_46441_.m_188500_() - 0.5) * 2.0;   // Much wider horizontal spread
        double motionY = 0.5 + level.f_46441_.m_188500_() * 1.5;     // Much higher upward velocity
        double motionZ = (level.f_46441_.m_188500_() - 0.5) * 2.0;   // Much wider horizontal spread

        fallingBlock.m_20334_(motionX, motionY, motionZ);
    }

    private void makeNearbyEntitiesFlee() {
        // Only run once per second to reduce performance impact
        if (fallTime % ENTITY_FLEE_CHECK_INTERVAL != 0) return;

        // 50 × 0.625 = 31.25 blocks.
        double radius = 50 * 0.625; // Radius for fleeing mobs
        List<Entity> nearbyEntities = this.m_9236_().m_6249_(this,
                new net.minecraft.world.phys.AABB(
                        this.m_20185_() - radius,
                        this.m_20186_() - radius,
                        this.m_20189_() - radius,
                        this.m_20185_() + radius,
                        this.m_20186_() + radius,
                        this.m_20189_() + radius),
                entity -> entity instanceof net.minecraft.world.entity.npc.Villager ||
                         entity instanceof net.minecraft.world.entity.animal.IronGolem ||
                         entity instanceof net.minecraft.world.entity.monster.Pillager);

        double thisX = this.m_20185_();
        double thisY = this.m_20186_();
        double thisZ = this.m_20189_();
        double fleeStrength = 0.5;

        // Process only a limited number of entities per tick to prevent lag
        int entitiesProcessed = 0;
        int maxEntitiesPerTick = 15; // Limit entities processed to prevent lag

        for (Entity entity : nearbyEntities) {
            if (entitiesProcessed >= maxEntitiesPerTick) break;

            if (entity instanceof LivingEntity livingEntity) {
                double entityX = entity.m_20185_();
                double entityY = entity.m_20186_();
                double entityZ = entity.m_20189_();

                double dx = entityX - thisX;
                double dy = entityY - thisY;
                double dz = entityZ - thisZ;
                double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

                if (distance <= radius) {
                    double distanceInverse = 1.0 / distance;
                    double normX = dx * distanceInverse;
                    double normY = dy * distanceInverse;
                    double normZ = dz * distanceInverse;

                    // The push points away from the bomb and adds 0.2 upward on top of the
                    // existing velocity.
                    livingEntity.m_20334_(
                            livingEntity.m_20184_().f_82479_ + normX * fleeStrength,
                            livingEntity.m_20184_().f_82480_ + normY * fleeStrength + 0.2,
                            livingEntity.m_20184_().f_82481_ + normZ * fleeStrength
                    );
                    entitiesProcessed++;
                }
            }
        }
    }


    private void spawnInvisibleTrailEntities(ServerLevel level) {
        BlockPos centerPos = this.m_20183_();
        double centerX = centerPos.m_123341_() + 0.5;
        double centerY = centerPos.m_123342_() + 1.0;
        double centerZ = centerPos.m_123343_() + 0.5;

        // Collect surrounding solid block types
        List<BlockState> nearbyBlocks = new ArrayList<>();
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                for (int y = -1; y <= 1; y++) {
                    BlockPos checkPos = centerPos.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(checkPos);
                    // Only solid blocks in the 3×3×3 around the bomb are collected. Air, water and
                    // lava are skipped.
                    if (!state.m_60795_() && !state.m_60819_().m_192917_(Fluids.f_76193_) &&
                        !state.m_60819_().m_192917_(Fluids.f_76195_)) {
                        nearbyBlocks.add(state);
                    }
                }
            }
        }

        // If no blocks found, use stone as fallback
        if (nearbyBlocks.isEmpty()) {
            nearbyBlocks.add(Blocks.f_50069_.m_49966_());
        }

        int trailCount = 12;

        for (int i = 0; i < trailCount; i++) {
            // Random position around explosion center
            double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
            double distance = 2.0 + level.f_46441_.m_188500_() * 8.0; // Wider distance
            double height = -2.0 + level.f_46441_.m_188500_() * 4.0; // More height variation

            double spawnX = centerX + Math.cos(angle) * distance;
            double spawnZ = centerZ + Math.sin(angle) * distance;
            double spawnY = centerY + height;

            // Create trail entity
            TrailEntity trail = new TrailEntity(level, spawnX, spawnY, spawnZ, centerPos);
            level.m_7967_(trail);
        }
    }

    private void createFallingBlockWithSmoke(ServerLevel level, double x, double y, double z,
                                           double targetX, double targetY, double targetZ, BlockState blockState) {
        // Create a falling block launched towards the target
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        net.minecraft.world.entity.item.FallingBlockEntity fallingBlock =
                net.minecraft.world.entity.item.FallingBlockEntity.m_201971_(level, pos, blockState);

        fallingBlock.m_20331_(true);
        fallingBlock.f_31943_ = false;

        // Calculate direction towards target
        double dx = targetX - x;
        double dy = targetY - y;
        double dz = targetZ - z;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // When source and target coincide, a random velocity is used, so the direction is never
        // divided by zero.
        if (distance > 0) {
            double speed = 2.0 + level.f_46441_.m_188500_() * 2.0; // High speed
            double scale = speed / distance;
            fallingBlock.m_20334_(dx * scale, dy * scale, dz * scale);
        } else {
            fallingBlock.m_20334_(
                (level.f_46441_.m_188500_() - 0.5) * 4.0,
                level.f_46441_.m_188500_() * 2.0,
                (level.f_46441_.m_188500_() - 0.5) * 4.0
            );
        }
    }

    private void spawnExplosionFlash(ServerLevel level) {
        BlockPos center = this.m_20183_();
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 1.5;
        double centerZ = center.m_123343_() + 0.5;

        for (ServerPlayer player : level.m_6907_()) {
            double distance = player.m_20270_(this);
            // Calculate delay based on distance for authentic in-game effect

            int delayTicks = (int)(distance / 3.0);

            // Calculate intensity based on distance
            float volume = Math.max(0.2F, 1.2F - (float)(distance / 80.0));
            float pitch = Math.max(0.6F, 1.1F - (float)(distance / 150.0));

            // Use TickTask for delayed sound like in-game explosions
            level.m_7654_().m_6937_(new net.minecraft.server.TickTask(
                    level.m_7654_().m_129921_() + delayTicks,
                    () -> player.m_6330_(
                            SoundEvents.f_11930_,
                            SoundSource.BLOCKS,
                            volume,
                            pitch
                    )
            ));
        }

        // Create a bright explosion flash with distance-based effects
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                // Bright explosion flash particles
                int flashCount = 6;
                level.m_8624_(player,
                    ParticleTypes.f_123812_,
                    true,
                    centerX, centerY, centerZ,
                    flashCount,
                    0.0, 0.0, 0.0, 0.0);

                // Secondary explosion waves, scaled by effect size
                int baseParticleCount = (int)(87.5 * Config.explosionEffectSize); // Scale particle count
                for (int i = 0; i < baseParticleCount; i++) {
                    double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
                    double radius = level.f_46441_.m_188500_() * 15.0 * Config.explosionEffectSize; // Scaled radius
                    double offsetY = (level.f_46441_.m_188500_() - 0.5) * 12.0 * Config.explosionEffectSize; // Scaled height

                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;

                    level.m_8624_(player,
                        ParticleTypes.f_123747_,
                        true,
                        centerX + offsetX, centerY + offsetY, centerZ + offsetZ,
                        3,
                        0.0, 0.0, 0.0, 0.0);
                }
            }
        }

        // Create temporary illumination in the area
        illuminateArea(level, center);

        // Create bright glow around the explosion
        spawnExpandingGlow(level, center);

        // Spawn explosive smoke particles in realistic directional patterns
        spawnExplosiveSmokeParticles(level, center);
    }

    private void spawnExpandingGlow(ServerLevel level, BlockPos center) {
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 1.5;
        double centerZ = center.m_123343_() + 0.5;

        // Create glow particles around the center, scaled by effect size
        int baseParticleCount = (int)(125 * Config.explosionEffectSize); // Scaled particle count
        for (int i = 0; i < baseParticleCount; i++) {
            double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
            double radius = level.f_46441_.m_188500_() * 15.0 * Config.explosionEffectSize; // Scaled radius
            double offsetY = (level.f_46441_.m_188500_() - 0.5) * 10.0 * Config.explosionEffectSize; // Scaled height

            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;

            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                    level.m_8624_(player,
                        ParticleTypes.f_123810_,
                        true,
                        centerX + offsetX, centerY + offsetY, centerZ + offsetZ,
                        1, 0.0, 0.0, 0.0, 0.0);
                }
            }
        }
    }

    private void illuminateArea(ServerLevel level, BlockPos center) {
        // First, place a single glowstone block at the very center and remove it after 5 seconds
        level.m_7731_(center, Blocks.f_50141_.m_49966_(), 3);
        
        // Schedule removal of the center glowstone after 5 seconds (100 ticks)
        level.m_7654_().m_6937_(new net.minecraft.server.TickTask(
                level.m_7654_().m_129921_() + 100,
                () -> {
                    // Check if the block is still glowstone before removing
                    if (level.m_8055_(center).m_60713_(Blocks.f_50141_)) {
                        level.m_7471_(center, false); // Remove the glowstone
                    }
                }));
        
        // Then place torches in a wider area around the explosion with scheduled removal
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                for (int y = -3; y <= 3; y++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    // About 30% of the 11×11×7 positions (847) that are air or replaceable get a
                    // torch, each with its own removal task.
                    if (level.f_46441_.m_188500_() < 0.3) { // 30% chance
                        // Only place torches on air or replaceable blocks
                        BlockState state = level.m_8055_(pos);
                        if (state.m_60795_() || state.m_247087_()) {
                            level.m_7731_(pos, Blocks.f_50701_.m_49966_(), 3);
                            
                            // Schedule torch removal after 5 seconds (100 ticks)
                            BlockPos lightPos = pos.m_7949_();
                            level.m_7654_().m_6937_(new net.minecraft.server.TickTask(
                                    level.m_7654_().m_129921_() + 100,
                                    () -> {
                                        // Check if the block is still a torch before removing
                                        if (level.m_8055_(lightPos).m_60713_(Blocks.f_50701_)) {
                                            level.m_7471_(lightPos, false); // Remove the torch
                                        }
                                    }));
                            }
                        }
                    }
                }
            }
    }

    private void spawnSparkEntities(ServerLevel level, BlockPos center) {
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 1.5;
        double centerZ = center.m_123343_() + 0.5;

        // Spawn spark entities flying outward in all directions
        for (int i = 0; i < 10; i++) {
            // Random direction
            double angleHorizontal = level.f_46441_.m_188500_() * 2 * Math.PI;
            // A vertical angle in (−π/2, π/2) covers every direction from straight down to
            // straight up.
            double angleVertical = (level.f_46441_.m_188500_() - 0.5) * Math.PI; // -90° to +90°

            // Random distance from center (5-15 blocks)
            double distance = 5.0 + level.f_46441_.m_188500_() * 10.0;

            // Calculate target position
            double targetX = centerX + Math.cos(angleVertical) * Math.cos(angleHorizontal) * distance;
            double targetY = centerY + Math.sin(angleVertical) * distance;
            double targetZ = centerZ + Math.cos(angleVertical) * Math.sin(angleHorizontal) * distance;

            // Create spark entity
            SparkEntity spark = new SparkEntity(level,
                    centerX, centerY, centerZ,
                    targetX, targetY, targetZ);

            level.m_7967_(spark);
        }
    }

    private void spawnExplosiveSmokeParticles(ServerLevel level, BlockPos center) {
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 1.5;
        double centerZ = center.m_123343_() + 0.5;

        // Spawn explosive bursts of smoke in realistic directional patterns, scaled by effect size
        int baseParticleCount = (int)(375 * Config.particleCountMultiplier * Config.explosionEffectSize); // Scaled particle count for performance
        // Capped at 160 per player, whatever the multipliers are.
        int particleCount = Math.min(baseParticleCount, 160); // Limit for network efficiency

        for (int i = 0; i < particleCount; i++) {
            // Create explosive directional patterns with more natural spread
            double angleHorizontal = level.f_46441_.m_188500_() * 2 * Math.PI;
            double angleVertical = (level.f_46441_.m_188500_() - 0.5) * Math.PI;

            double speed = 0.2 + level.f_46441_.m_188500_() * 0.8;

            // Calculate directional velocity
            double dx = Math.cos(angleVertical) * Math.cos(angleHorizontal) * speed;
            double dy = Math.sin(angleVertical) * speed;
            double dz = Math.cos(angleVertical) * Math.sin(angleHorizontal) * speed;

            // Send smoke particles with explosive directional velocity
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                    level.m_8624_(player,
                        ModParticles.SMOKE_PARTICLE.get(),
                        true,
                        centerX, centerY, centerZ, // Smoke particles start directly at explosion center
                        1,
                        dx, dy, dz, 0);
                }
            }
        }
    }

    private void spawnRandomDistanceSmokeParticles(ServerLevel level, BlockPos center) {
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 1.5;
        double centerZ = center.m_123343_() + 0.5;

        // Spawn smoke particles with random distances from the explosion center, scaled by effect size
        int baseParticleCount = (int)(1250 * Config.particleCountMultiplier * Config.explosionEffectSize); // Scaled particle count for dense smoke coverage
        // Capped at 240 per player.
        int particleCount = Math.min(baseParticleCount, 240); // Limit for network efficiency

        for (int i = 0; i < particleCount; i++) {
            // Random 3D distance from center with weighting towards center (scaled by effect size)
            double distanceFactor = level.f_46441_.m_188500_();
            // Cube the factor to weight towards center (more particles closer to center)
            double distance = Math.pow(distanceFactor, 3.0) * 12.0 * Config.explosionEffectSize;

            // Random spherical direction
            double angleHorizontal = level.f_46441_.m_188500_() * 2 * Math.PI;
            double angleVertical = (level.f_46441_.m_188500_() - 0.5) * Math.PI;

            // Calculate particle position at random distance in 3D space
            double offsetX = Math.cos(angleVertical) * Math.cos(angleHorizontal) * distance;
            double offsetY = Math.sin(angleVertical) * distance;
            double offsetZ = Math.cos(angleVertical) * Math.sin(angleHorizontal) * distance;

            // Reduce velocity as distance increases, scaled by effect size
            double speedFactor = 1.0 - (distance / (12.0 * Config.explosionEffectSize));
            double speed = (0.2 + level.f_46441_.m_188500_() * 0.8) * speedFactor;

            // Calculate outward directional velocity
            double dx = Math.cos(angleVertical) * Math.cos(angleHorizontal) * speed;
            double dy = Math.sin(angleVertical) * speed;
            double dz = Math.cos(angleVertical) * Math.sin(angleHorizontal) * speed;

            // Send smoke particles with calculated distance and velocity
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                    level.m_8624_(player,
                        ModParticles.SMOKE_PARTICLE.get(),
                        true,
                        centerX + offsetX, centerY + offsetY, centerZ + offsetZ,
                        1,
                        dx, dy, dz, 0);
                }
            }
        }
    }

    // Replaces blocks in the shockwave area as it progresses
    private void replaceBlocksInShockwaveArea(ServerLevel level, BlockPos center, double radius) {
        // Rounded to at least 1. A radius of 0.4 still becomes 1 and enters the small-radius
        // branch below.
        int intRadius = Math.max(1, (int) Math.round(radius)); // Force even tiny explosions to destroy blocks

        // For tiny radii, a fixed 5×5 columns and 7 layers around each surface are processed, each
        // position with a 70% chance.
        if (radius <= 1.0) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos pos = center.m_7918_(x, 0, z);
                    BlockPos surfacePos = findSurface(pos);
                    for (int y = -3; y <= 3; y++) {
                        BlockPos checkPos = surfacePos.m_6630_(y);
                        BlockState currentState = level.m_8055_(checkPos);
                        if (level.f_46441_.m_188500_() < 0.7) {
                            BlockState newState = getDeadVariant(currentState);
                            if (newState != null && newState != currentState) {
                                createFlyingDeadBlock(level, checkPos, newState);
                                createFallingBlockEntity(level, checkPos, currentState);
                            } else if (!currentState.m_60795_() && !currentState.m_60713_(Blocks.f_50752_)) {
                                createFallingBlockEntity(level, checkPos, currentState);
                            }
                        }
                    }
                }
            }
            return;
        }

        double radiusSquared = intRadius * intRadius;

        // One below the configured depth, with a minimum of 1. For example, a configured 5 gives
        // 4.
        int maxCraterDepth = Math.max(1, Config.shockwaveMaxCraterDepth - 1); // Reduced for fewer falling blocks

        for (int x = -intRadius; x <= intRadius; x++) {
            int xSquared = x * x;
            for (int z = -intRadius; z <= intRadius; z++) {
                int zSquared = z * z;
                int horizontalDistanceSquared = xSquared + zSquared;
                // Limits the square loop to a filled circle of intRadius.
                if (horizontalDistanceSquared > radiusSquared) continue;

                double horizontalDistance = Math.sqrt(horizontalDistanceSquared);
                double normalizedDistance = horizontalDistance / intRadius;

                // Crater depth profile: deepest at center, shallow near edge
                int craterDepth = (int)(maxCraterDepth * (1.0 - normalizedDistance * normalizedDistance));
                // Rim height near the edge
                int craterRimHeight = 0;
                if (normalizedDistance > 0.8) {
                    craterRimHeight = (int)(1 * 0.2 * ((normalizedDistance - 0.8) / 0.2));
                }

                BlockPos pos = center.m_7918_(x, 0, z);
                BlockPos surfacePos = findSurface(pos);

                // Destroy the surface block with a 30% chance
                if (level.f_46441_.m_188500_() < 0.3) {
                    BlockState currentState = level.m_8055_(surfacePos);
                    if (!currentState.m_60795_() && !currentState.m_60713_(Blocks.f_50752_)) {
                        BlockState newState = getDeadVariant(currentState);
                        if (newState != null && newState != currentState) {
                            createFlyingDeadBlock(level, surfacePos, newState);
                            createFallingBlockEntity(level, surfacePos, currentState);
                        } else {
                            createFallingBlockEntity(level, surfacePos, currentState);
                        }
                    }
                }

                // Carve the crater down to craterDepth (skip surface, already handled)
                for (int y = -craterDepth; y <= craterRimHeight; y++) {
                    // Offset 0 was processed above with its own 30% chance.
                    if (y == 0) continue; // skip surface, already handled
                    BlockPos checkPos = surfacePos.m_6630_(y);
                    // Lower probability for edge blocks to reduce falling block count
                    double distanceFactor = 1.0 - normalizedDistance;
                    // The chance falls linearly from 0.2 at the center to 0 at the edge. Above the
                    // surface it is cut to a fifth.
                    double adjustedProbability = 0.2 * distanceFactor;
                    adjustedProbability = Math.min(0.3, adjustedProbability); // Cap max probability
                    if (y > 0) adjustedProbability *= 0.2; // Much less for rim blocks
                    if (level.f_46441_.m_188500_() < adjustedProbability) {
                        BlockState currentState = level.m_8055_(checkPos);
                        if (!currentState.m_60795_() && !currentState.m_60713_(Blocks.f_50752_)) {
                            BlockState newState = getDeadVariant(currentState);
                            if (newState != null && newState != currentState) {
                                createFlyingDeadBlock(level, checkPos, newState);
                                createFallingBlockEntity(level, checkPos, currentState);
                            } else {
                                createFallingBlockEntity(level, checkPos, currentState);
                            }
                        }
                    }
                }
            }
        }
    }

    // Finds the first non-air block going from the max height (320) down to the min height (-64)
    private BlockPos findSurface(BlockPos pos) {
        // Scans each column from y 320 down. The result is the first non-air block found.
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos(pos.m_123341_(), 320, pos.m_123343_());

        while (mutablePos.m_123342_() > -64) {
            if (!this.m_9236_().m_46859_(mutablePos)) {
                return mutablePos.m_7949_();
            }
            mutablePos.m_122184_(0, -1, 0);
        }
        // If the whole column is air down to −63, the input position is returned unchanged.
        return pos;
    }
}
