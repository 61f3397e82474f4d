/*
 * Runs a thrown bomb that counts down, reacts to impacts and to other bombs nearby, and then plays
 * out a blast in stages over many later updates. m_8119_ is the hub. It handles an optional
 * delayed drop-in, the fuse counter and the effects before the blast. After explode() it keeps
 * advancing the shockwave ring and the rising center ball, using fields that explode() and
 * initCenterBall() set. explode() takes one of two paths. The splash path discards the entity at
 * once. The land path schedules distance-delayed sounds and screen-shake packets as TickTasks,
 * spawns particles, spark and trail entities, and reuses this same entity as the center ball. On
 * the land path the entity removes itself when the shockwave passes its configured distance, when
 * the ball lands, or when the ball reaches its age limit, whichever comes first.
 */
package com.project.explosive;

import com.project.explosive.network.ModNetwork;
import com.project.explosive.network.ScreenShakePacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * SmallBombEntity:
 * Throwable bomb that explodes on impact, after a timeout or when another bomb is close, then drives an
 * expanding shockwave and a rising center ball.
 */
public class SmallBombEntity extends ThrowableProjectile {
    /**
     * Sets the spacing of ring redraws. After a draw the cooldown is set to this value and counted
     * down to 0 on the next update, so a value of 1 draws the ring on every second shockwave
     * update (shockwave ticks 1, 3, 5, ...).
     */
    private static final int TICKS_BETWEEN_PARTICLES = 1;
    
    /**
     * Base radius of the center particle disk. spawnCenterParticles doubles it and scales it by
     * Config.explosionEffectSize, giving 4 blocks at an effect size of 1.
     */
    private static final double PARTICLE_BALL_RADIUS = 2.0;
    /**
     * Compared in squared form against m_20275_ results, so no square root is needed; 2000 * 2000
     * = 4,000,000 still fits in an int.
     */
    private static final int PARTICLE_VIEW_DISTANCE = 2000;
    private static final SoundEvent CUSTOM_SHOCKWAVE_SOUND = SoundEvents.f_11913_;
    /**
     * Counts non-waiting updates since launch or since delayed arrival. The fuse fires once it
     * passes 100, and the flee push runs whenever it is a multiple of 10.
     */
    protected int fallTime = 0;
    /**
     * Set once by explode() and never cleared. It keeps explode() to a single run and stops the
     * fuse, the two looping sounds, the flee push and the proximity check, while the entity lives
     * on for the shockwave and center ball.
     */
    protected boolean hasExploded = false;
    
    /**
     * Shockwave updates left before the next ring draw. explode() sets it to 0 so that the first
     * shockwave update draws.
     */
    protected int particleSpawnCooldown = 0;
    
    /**
     * Limits spawnCenterParticles to one call per blast; explode() resets it to false.
     */
    protected boolean centerParticlesSpawned = false;
    
    /**
     * Together with shockwaveTicks and shockwaveCenter this is the ring state. explode() starts it
     * at tick 0 around the blast block, m_8119_ advances it, and it switches off together with
     * entity removal once the tick limit is passed.
     */
    protected boolean shockwaveActive = false;
    protected int shockwaveTicks = 0;
    protected BlockPos shockwaveCenter;
    
    protected boolean soundPlayed = false;
    /**
     * Makes the launch sound play once, on the first counted update before the blast.
     */
    protected boolean launchSoundPlayed = false;

    /**
     * Center ball state, filled by initCenterBall() and advanced by tickCenterBall(). The age
     * counts ball updates up to centerBallMaxAge (90), after which the entity is removed even if
     * it never landed.
     */
    private int centerBallAge = 0;
    private int centerBallMaxAge = 90;
    /**
     * Absolute Y the ball must rise to (blast block Y + 6) before it slows and is allowed to land.
     */
    private double centerBallTargetHeight;
    /**
     * Ball start height, 2 to 3 blocks below the blast block.
     */
    private double centerBallStartY;
    private boolean centerBallHasReachedTarget = false;
    private BlockPos centerBallGroundPos;
    private boolean isCenterBallActive = false;
    
    /**
     * Delayed-arrival state, enabled only by the (Level, BlockPos, int) constructor. While it is
     * enabled and the bomb has not arrived, m_8119_ only counts currentDelayTicks up to
     * arrivalDelayTicks and then moves the bomb onto targetPosition.
     */
    private boolean delayedArrivalEnabled = false;
    private BlockPos targetPosition;
    private int arrivalDelayTicks = 0;
    private int currentDelayTicks = 0;
    private boolean hasArrived = false;

    public SmallBombEntity(EntityType<? extends SmallBombEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Builds a bomb at a given point with delayed arrival off, so its fuse starts counting on the
     * first update.
     */
    public SmallBombEntity(Level level, double x, double y, double z) {
        super(ModEntities.SMALL_BOMB.get(), level);
        this.m_6034_(x, y, z);
        this.delayedArrivalEnabled = false;
        this.hasArrived = false;
    }
    
    // Constructor to support delayed arrival at a target position
    public SmallBombEntity(Level level, BlockPos targetPos, int delayTicks) {
        // Parks the bomb above the target while it waits. The height is target Y + 100 +
        // delayTicks / 2 with integer division, so delayTicks 40 puts it 120 blocks up; m_8119_
        // later moves it to one block above targetPos.
        super(ModEntities.SMALL_BOMB.get(), level);
        this.targetPosition = targetPos;
        this.arrivalDelayTicks = delayTicks;
        this.delayedArrivalEnabled = true;
        this.hasArrived = false;
        // Position high in the sky 
        this.m_6034_(targetPos.m_123341_() + 0.5, targetPos.m_123342_() + 100 + (delayTicks / 2), targetPos.m_123343_() + 0.5);
    }

    @Override
    protected void m_8097_() {
    }

    /**
     * Periodic update: handles delayed arrival, falling behaviour, basic AI for fleeing mobs,
     * triggering explosion from nearby bombs, and drives the custom shockwave and center ball timeline.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.m_9236_().f_46443_) {
            // While waiting, the early return skips the fuse, sounds and proximity checks, so a
            // parked bomb cannot explode or set off others. For example, delay 40 arrives on the
            // 40th update and delay 0 on the first.
            if (delayedArrivalEnabled && !hasArrived) {
                currentDelayTicks++;
                if (currentDelayTicks >= arrivalDelayTicks) {
                    // A null target still ends the wait and leaves the bomb at its parked
                    // position.
                    if (targetPosition != null) {
                        this.m_6034_(targetPosition.m_123341_() + 0.5, targetPosition.m_123342_() + 1.0, targetPosition.m_123343_() + 0.5);
                    }
                    hasArrived = true;
                    // Resetting fallTime makes the 100-update fuse count from arrival, not from
                    // spawning.
                    fallTime = 0;
                }
                return;
            }
            
            fallTime++;

            // Both sounds stop once hasExploded is set, even though the entity keeps updating
            // after the blast.
            if (!launchSoundPlayed && !hasExploded) {
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11932_, SoundSource.HOSTILE, 1.0f, 1.0f);
                launchSoundPlayed = true;
            }

            if (fallTime % 1 == 0 && !hasExploded) {
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11932_, SoundSource.HOSTILE, 0.8f, 1.5f);
            }

            // On every 10th counted update (fallTime 10, 20, ...), nearby villagers, golems and
            // pillagers are pushed away.
            if (fallTime % 10 == 0 && !hasExploded) {
                makeNearbyEntitiesFlee();
            }

            // Checked on every update before the fuse, so a bomb next to another goes off early;
            // explode() also has its own hasExploded guard.
            if (!hasExploded) {
                checkForNearbyExplosions();
            }

            // With fallTime counted from 1, the bomb explodes on its 101st counted update unless
            // an impact or a nearby bomb set it off first.
            if (fallTime > 100 && !hasExploded) {
                explode();
            }


            // The shockwave keeps running after explode because the entity stays alive; it grows
            // by shockwaveSpeedMultiplier blocks per tick, e.g. 1 block per tick at a multiplier
            // of 1.
            if (shockwaveActive) {
                shockwaveTicks++;
                // Example: at tick 5 with a multiplier of 2, radius is 5 * 2 = 10 blocks.
                double radius = shockwaveTicks * Config.shockwaveSpeedMultiplier;
                if (this.m_9236_() instanceof ServerLevel serverLevel) {

                    // Cooldown 0 draws and sets 1, and the next update lowers it back to 0. With a
                    // multiplier of 1 the ring is therefore drawn at radii 1, 3, 5, ... blocks.
                    // Each draw also reshapes terrain, hurts entities and plays the shockwave
                    // sound through createExpandingCircleParticles().
                    if (particleSpawnCooldown <= 0) {
                        createExpandingCircleParticles(serverLevel, shockwaveCenter, radius);
                        particleSpawnCooldown = TICKS_BETWEEN_PARTICLES;
                    } else {
                        particleSpawnCooldown--;
                    }
                    
                    // The center burst runs once per blast, on the first shockwave update.
                    if (!centerParticlesSpawned) {
                        spawnCenterParticles(serverLevel, shockwaveCenter);
                        centerParticlesSpawned = true;
                    }
                }
                
                // The cutoff is in ticks: distance 60 with multiplier 2 ends after tick 30, when
                // the radius is 30 * 2 = 60 blocks, the configured distance. Removing the entity
                // here also ends the center ball if it is still running.
                if (shockwaveTicks > Config.smallBombMaxShockwaveDistance / Config.shockwaveSpeedMultiplier) {
                    shockwaveActive = false;
                    this.m_146870_();
                }
            }
            // The center ball advances in the same update as the shockwave; whichever first calls
            // m_146870_ ends both.
            if (isCenterBallActive) {
                tickCenterBall();
            }
        } else {
            // In this branch, where f_46443_ is true, the bomb only spawns one f_123762_ particle
            // 0.2 above itself per update. All state changes happen in the other branch.
            this.m_9236_().m_7106_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 0.2, this.m_20189_(), 0.0, 0.0, 0.0);
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // The super call runs first, then the bomb explodes only on the side where f_46443_ is
        // false and only once. A hit during the center ball phase does nothing more because
        // hasExploded is already set.
        super.m_8060_(result);
        if (!this.m_9236_().f_46443_ && !hasExploded) {
            explode();
        }
    }
    
    @Override
    protected void m_5790_(EntityHitResult result) {
        // Follows the same once-only rule as the block-hit handler.
        super.m_5790_(result);
        if (!this.m_9236_().f_46443_ && !hasExploded) {
            explode();
        }
    }

    @Override
    protected float m_7139_() {
        // No gravity while the bomb waits to arrive, so it cannot fall and hit anything first.
        return delayedArrivalEnabled && !hasArrived ? 0.0F : 0.05F;
    }

    @Override
    public boolean m_6000_(double x, double y, double z) {
        // Returns true for any position, ignoring its arguments; m_6783_ below does the same for
        // any distance.
        return true;
    }
    
    @Override
    public boolean m_6783_(double distance) {
        return true;
    }

    /**
     * Pushes each Villager, IronGolem or Pillager in the bomb's box, grown by 18 blocks, away from
     * the bomb. The direction is normalised and scaled to 0.4, but only its x and z parts are
     * used, with a fixed 0.15 added upward. A villager due east gains (+0.4, +0.15, 0) on top of
     * its current motion, so pushes from repeated calls stack.
     */
    private void makeNearbyEntitiesFlee() {
        List<Entity> nearbyEntities = this.m_9236_().m_6249_(
            this, 
            this.m_20191_().m_82400_(18.0),
            (entity) -> entity instanceof Villager || entity instanceof IronGolem || entity instanceof Pillager
        );
        
        for (Entity entity : nearbyEntities) {
            if (entity instanceof LivingEntity living) {
                Vec3 direction = new Vec3(
                    living.m_20185_() - this.m_20185_(),
                    living.m_20186_() - this.m_20186_(),
                    living.m_20189_() - this.m_20189_()
                ).m_82541_().m_82490_(0.4);
                
                living.m_20256_(living.m_20184_().m_82520_(direction.f_82479_, 0.15, direction.f_82481_));
            }
        }
    }

    /**
     * Sets this bomb off when any other SmallBombEntity or BigBombEntity is closer than 8 blocks.
     * The grown box gathers candidates, and the exact distance test drops those that sit only in
     * its corners. The other bomb's hasExploded is not checked, so a spent bomb still alive as a
     * center ball can set off a fresh bomb that comes near it.
     */
    private void checkForNearbyExplosions() {
        if (this.m_9236_().f_46443_ || hasExploded) {
            return;
        }
        
        AABB detectionBox = this.m_20191_().m_82400_(8.0);
        List<Entity> nearbyEntities = this.m_9236_().m_45933_(this, detectionBox);
        
        for (Entity entity : nearbyEntities) {
            if ((entity instanceof SmallBombEntity || entity instanceof BigBombEntity) && entity != this) {
                double distance = this.m_20270_(entity);
                if (distance < 8.0) {
                    explode();
                    return;
                }
            }
        }
    }

    /**
     * Main explosion routine: triggers FX, spawns particles and delayed sound reflections, starts center ball
     * animation and sends client packets for screen shake. In water only a splash effect is created.
     */
    private void explode() {
        if (this.m_9236_().f_46443_ || hasExploded) {
            return;
        }
        
        // The flag is set before any effect runs, so any later call to explode() stops at the
        // guard above.
        hasExploded = true;
        boolean isInWater = isInWaterCustom();

        // In or next to water only the splash runs: no terrain explosion, no shockwave and no
        // center ball, so the spent bomb is discarded right after the splash.
        if (isInWater) {
            createWaterSplashEffect();
            this.m_146870_();
        } else {
            this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), 10, Level.ExplosionInteraction.BLOCK);
            
            // These effects run before initCenterBall() because several of them measure from this
            // entity (m_20183_, m_20270_), and initCenterBall() moves it 2 to 3 blocks down.
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                playInitialBlastSound(serverLevel);
                playDebrisImpactSounds(serverLevel);
                playSecondaryExplosionSounds(serverLevel);
                playEchoEffects(serverLevel);
                spawnInvisibleTrailEntities(serverLevel);
                spawnExplosionFlash(serverLevel);
                spawnSparkEntities(serverLevel, BlockPos.m_274561_(this.m_20185_(), this.m_20186_(), this.m_20189_()));
            }
            
            // shockwaveCenter is the bomb's block at this moment; initCenterBall() later sets it
            // again to the same position.
            shockwaveActive = true;
            shockwaveTicks = 0;
            shockwaveCenter = BlockPos.m_274561_(this.m_20185_(), this.m_20186_(), this.m_20189_());
            particleSpawnCooldown = 0;
            centerParticlesSpawned = false;
            soundPlayed = true;

            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                initCenterBall(serverLevel, BlockPos.m_274561_(this.m_20185_(), this.m_20186_(), this.m_20189_()));
            }
            
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                for (ServerPlayer player : serverLevel.m_6907_()) {
                    // Measured from the blast point: the entity itself is now the center ball
                    // below it.
                    double distance = Math.sqrt(player.m_20275_(shockwaveCenter.m_123341_() + 0.5, shockwaveCenter.m_123342_() + 0.5, shockwaveCenter.m_123343_() + 0.5));
                    // For a player 40 blocks away: delay 40 / 8 = 5 ticks, intensity 1.5 / (1 +
                    // 1600 / 3000) ≈ 0.98, duration 25 - 10 = 15. At 100 blocks: delay 12,
                    // intensity ≈ 0.35, and the duration drops to its floor of 3.
                    int delayTicks = (int)(distance / 8.0);
                    
                    float shakeIntensity = Math.max(0.05f, 1.5f / (1.0f + (float)(distance * distance) / 3000.0f));
                    
                    int shakeDuration = Math.max(3, 25 - (int)(distance / 4));
                    
                    if (shakeIntensity > 0.03f) {
                        // The send is wrapped in a TickTask due at m_129921_() plus delayTicks, so
                        // distant players feel the shake later. The lambda captures this player
                        // and the values computed for it.
                        serverLevel.m_7654_().m_6937_(new TickTask(
                            serverLevel.m_7654_().m_129921_() + delayTicks,
                            () -> ModNetwork.SIMPLE_CHANNEL.send(
                                PacketDistributor.PLAYER.with(() -> player),
                                new ScreenShakePacket(shakeIntensity, shakeDuration)
                            )
                        ));
                    }
                }
                
                // These smoke bursts start at the blast point, not where initCenterBall moved the
                // entity.
                spawnExplosiveSmokeParticles(serverLevel, shockwaveCenter);
                spawnRandomDistanceSmokeParticles(serverLevel, shockwaveCenter);
            }
        }
    }

    /**
     * Returns true when the fluid state at the bomb's block, or at any block in the 3x3x3 cube
     * around it, is f_76193_. A bomb landing beside that fluid therefore also takes the splash
     * path.
     */
    private boolean isInWaterCustom() {
        if (this.m_9236_().m_6425_(this.m_20183_()).m_192917_(Fluids.f_76193_)) {
            return true;
        }

        BlockPos pos = this.m_20183_();
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos checkPos = pos.m_7918_(x, y, z);
                    if (this.m_9236_().m_6425_(checkPos).m_192917_(Fluids.f_76193_)) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }

    /**
     * For each player it schedules two delayed sounds, sends spray particles and schedules a
     * screen shake. It then hurts living entities within 3 blocks of a point one block above the
     * bomb's block. Sound and shake distances are measured from the entity, while particles and
     * damage use that block-centred point.
     */
    private void createWaterSplashEffect() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            BlockPos centerPos = this.m_20183_();
            double centerX = centerPos.m_123341_() + 0.5;
            double centerY = centerPos.m_123342_() + 1.0;
            double centerZ = centerPos.m_123343_() + 0.5;

            for (ServerPlayer player : serverLevel.m_6907_()) {
                double distance = player.m_20270_(this);
                // At 50 blocks: delay 50 / 12 = 4 ticks, volume 1.5 / (1 + 2500 / 2500) = 0.75,
                // pitch 1.2 - 50 / 150 ≈ 0.87. Distant players bottom out at volume 0.05 and pitch
                // 0.6.
                int delayTicks = (int)(distance / 12.0);
                
                float volume = Math.max(0.05f, 1.5f / (1.0f + (float)(distance * distance) / 2500.0f));
                float pitch = Math.max(0.6f, 1.2f - (float)(distance / 150.0));

                if (volume > 0.02f) {
                    serverLevel.m_7654_().m_6937_(new TickTask(
                        serverLevel.m_7654_().m_129921_() + delayTicks,
                        () -> player.m_6330_(SoundEvents.f_11917_, SoundSource.BLOCKS, volume, pitch)
                    ));
                }
                
                // The second splash follows 2 to 5 ticks after the first, at 70% volume and with
                // its pitch scaled by a random 0.8 to 1.2.
                int secondaryDelay = delayTicks + 2 + serverLevel.f_46441_.m_188503_(4);
                float secondaryVolume = Math.max(0.02f, volume * 0.7f);
                float secondaryPitch = pitch * (0.8f + serverLevel.f_46441_.m_188501_() * 0.4f);
                
                if (secondaryVolume > 0.01f) {
                    serverLevel.m_7654_().m_6937_(new TickTask(
                        serverLevel.m_7654_().m_129921_() + secondaryDelay,
                        () -> player.m_6330_(SoundEvents.f_11917_, SoundSource.BLOCKS, secondaryVolume, secondaryPitch)
                    ));
                }
            }

            for (ServerPlayer player : serverLevel.m_6907_()) {
                if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                    // Each player in view gets 200 * particleCountMultiplier * explosionEffectSize
                    // spray particles. Their offsets come from a random direction over the full
                    // sphere, scaled by 0.3 to 1.3, with 0.3 added to dy. A single burst of 60
                    // f_123769_ follows.
                    int particleCount = (int)(200 * Config.particleCountMultiplier * Config.explosionEffectSize);
                    for (int i = 0; i < particleCount; i++) {
                        double angleHorizontal = serverLevel.f_46441_.m_188500_() * 2.0 * Math.PI;
                        double angleVertical = (serverLevel.f_46441_.m_188500_() - 0.5) * Math.PI;
                        
                        double speed = 0.3 + serverLevel.f_46441_.m_188500_() * 1.0;
                        
                        double dx = Math.cos(angleVertical) * Math.cos(angleHorizontal) * speed;
                        double dy = Math.sin(angleVertical) * speed + 0.3;
                        double dz = Math.cos(angleVertical) * Math.sin(angleHorizontal) * speed;
                        
                        serverLevel.m_8624_(player, ModParticles.WATER_SPLASH_PARTICLE.get(), true,
                            centerX, centerY, centerZ,
                            1, dx, dy, dz, 0.0);
                    }
                    serverLevel.m_8624_(player, ParticleTypes.f_123769_, true,
                        centerX, centerY, centerZ,
                        60, 2.0, 2.0, 2.0, 0.0);
                }
            }

            for (ServerPlayer player : serverLevel.m_6907_()) {
                double distance = player.m_20270_(this);
                int delayTicks = (int)(distance / 12.0);
                
                // Near the bomb the splash shake is stronger and lasts longer than the land
                // blast's. At 50 blocks the intensity is 2 / 2 = 1.0 and the duration is max(6, 30
                // - 25) = 6, arriving 4 ticks later.
                float shakeIntensity = Math.max(0.1f, 2.0f / (1.0f + (float)(distance * distance) / 2500.0f));
                
                int shakeDuration = Math.max(6, 30 - (int)(distance / 2));
                
                if (shakeIntensity > 0.05f) {
                    serverLevel.m_7654_().m_6937_(new TickTask(
                        serverLevel.m_7654_().m_129921_() + delayTicks,
                        () -> ModNetwork.SIMPLE_CHANNEL.send(
                            PacketDistributor.PLAYER.with(() -> player),
                            new ScreenShakePacket(shakeIntensity, shakeDuration)
                        )
                    ));
                }
            }

            // The box reaches 3 blocks each way, and the distance test inside keeps only entities
            // within a 3-block sphere.
            List<Entity> entities = serverLevel.m_45933_(this, new AABB(
                centerX - 3.0, centerY - 3.0, centerZ - 3.0,
                centerX + 3.0, centerY + 3.0, centerZ + 3.0
            ));
            
            DamageSource damageSource = serverLevel.m_269111_().m_269264_();
            
            for (Entity entity : entities) {
                if (entity instanceof LivingEntity livingEntity && entity != this) {
                    Vec3 entityPos = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                    Vec3 bombPos = new Vec3(centerX, centerY, centerZ);
                    double distance = bombPos.m_82554_(entityPos);
                    
                    if (distance <= 3.0) {
                        // Damage and push fall off linearly. At 1.5 blocks the damage is 3 * 0.5 =
                        // 1.5 and the knockback 0.15; at 3 blocks both reach 0.
                        float damage = (float)(3.0 * (1.0 - distance / 3.0));
                        double knockback = 0.3 * (1.0 - distance / 3.0);
                        
                        livingEntity.m_6469_(damageSource, damage);
                        
                        Vec3 knockbackDirection = bombPos.m_82546_(entityPos).m_82541_();
                        livingEntity.m_147240_(knockback, knockbackDirection.f_82479_, knockbackDirection.f_82481_);
                    }
                }
            }
        }
    }
    
    /**
     * Spawns smoke particles at randomized distances and angles. Distribution is weighted so many particles
     * appear closer to the origin while some go farther out.
     */
    private void spawnRandomDistanceSmokeParticles(ServerLevel level, BlockPos center) {
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 1.5;
        double centerZ = center.m_123343_() + 0.5;
        
        int baseParticleCount = (int)(2000 * Config.particleCountMultiplier * Config.explosionEffectSize);
        
        for (int i = 0; i < baseParticleCount; i++) {
            double distanceFactor = level.f_46441_.m_188500_();
            // Cubing the uniform roll packs particles near the center. A roll of 0.5 gives 0.125 *
            // 12 = 1.5 blocks at effect size 1, and only rolls above about 0.79 land farther than
            // 6 blocks out.
            double distance = Math.pow(distanceFactor, 3) * 12.0 * Config.explosionEffectSize;

            double angleHorizontal = level.f_46441_.m_188500_() * 2.0 * Math.PI;
            double angleVertical = (level.f_46441_.m_188500_() - 0.5) * Math.PI;
            
            double offsetX = Math.cos(angleVertical) * Math.cos(angleHorizontal) * distance;
            double offsetY = Math.sin(angleVertical) * distance;
            double offsetZ = Math.cos(angleVertical) * Math.sin(angleHorizontal) * distance;
            
            // Closer particles get more speed. At 1.5 of 12 blocks the factor is 0.875, so speed
            // ranges from 1.3125 to 2.1875; at the outer edge it tends toward 0.
            double speedFactor = 1.0 - (distance / (12.0 * Config.explosionEffectSize));
            double speed = 1.5 * speedFactor + level.f_46441_.m_188500_() * speedFactor;
            
            // Position and speed are drawn once per particle, but the three spread arguments are
            // rolled again for each player inside this loop.
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                    level.m_8624_(player, ModParticles.SMOKE_PARTICLE.get(), true,
                        centerX + offsetX, centerY + offsetY, centerZ + offsetZ,
                        1, 
                        (level.f_46441_.m_188500_() - 0.5) * 0.15,
                        (level.f_46441_.m_188500_() - 0.5) * 0.15,
                        (level.f_46441_.m_188500_() - 0.5) * 0.15, speed);
                }
            }
        }
    }

    /**
     * Sends two copies of the blast sound to each player, delayed by distance / 8 ticks. At 40
     * blocks: delay 5, volume 1.2 / (1 + 1600 / 1600) = 0.6, pitch 1.1 - 0.2 = 0.9. The second
     * copy arrives 1 or 2 ticks later at volume 0.42, with its pitch scaled by 0.9 to 1.1.
     */
    private void playInitialBlastSound(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            double distance = player.m_20270_(this);
            int delayTicks = (int)(distance / 8.0);
            
            float volume = Math.max(0.03f, 1.2f / (1.0f + (float)(distance * distance) / 1600.0f));
            float pitch = Math.max(0.5f, 1.1f - (float)(distance / 200.0));
            
            if (volume > 0.015f) {
                level.m_7654_().m_6937_(new TickTask(
                    level.m_7654_().m_129921_() + delayTicks,
                    () -> player.m_6330_(SoundEvents.f_11913_, SoundSource.BLOCKS, volume, pitch)
                ));
            }
            
            int secondaryDelay = delayTicks + 1 + level.f_46441_.m_188503_(2);
            float secondaryVolume = Math.max(0.02f, volume * 0.7f);
            float secondaryPitch = pitch * (0.9f + level.f_46441_.m_188501_() * 0.2f);
            
            if (secondaryVolume > 0.01f) {
                level.m_7654_().m_6937_(new TickTask(
                    level.m_7654_().m_129921_() + secondaryDelay,
                    () -> player.m_6330_(SoundEvents.f_11913_, SoundSource.BLOCKS, secondaryVolume, secondaryPitch)
                ));
            }
        }
    }
    
    /**
     * Each player gets one outer TickTask at distance / 5 + 5 + 0..9 ticks. When it runs, it reads
     * m_129921_() again and queues three more tasks 0 to 2, 2 to 4 and 4 to 6 ticks later, each
     * picking one of two volume and pitch sets at random. At 30 blocks the outer delay is 11 to 20
     * and the base volume is 0.6 - 0.25 = 0.35.
     */
    private void playDebrisImpactSounds(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            double distance = player.m_20270_(this);
            int delayTicks = (int)(distance / 5.0) + 5 + level.f_46441_.m_188503_(10);
            
            float volume = Math.max(0.1f, 0.6f - (float)(distance / 120.0));
            float pitch = Math.max(0.6f, 1.1f - (float)(distance / 150.0));

            level.m_7654_().m_6937_(new TickTask(
                level.m_7654_().m_129921_() + delayTicks,
                () -> {
                    for (int i = 0; i < 3; i++) {
                        int subDelay = i * 2 + level.f_46441_.m_188503_(3);
                        level.m_7654_().m_6937_(new TickTask(
                            level.m_7654_().m_129921_() + subDelay,
                            () -> {
                                if (level.f_46441_.m_188501_() < 0.5f) {
                                    player.m_6330_(SoundEvents.f_11913_, SoundSource.BLOCKS, 
                                        volume * 0.7f, 0.7f + level.f_46441_.m_188501_() * 0.5f);
                                } else {
                                    player.m_6330_(SoundEvents.f_11913_, SoundSource.BLOCKS, 
                                        volume * 0.5f, 0.5f + level.f_46441_.m_188501_() * 0.3f);
                                }
                            }
                        ));
                    }
                }
            ));
        }
    }
    
    /**
     * Plays a later rumble. The main copy comes at distance / 5 + 12 + 0..19 ticks, then two
     * follow-ups offset from that same delay by 4 + 0..7 and 8 + 0..7 ticks. The follow-ups use
     * volume factors 0.5 and 0.3 and pitch factors 1.0 and 1.1; at 30 blocks the main copy has
     * volume 0.2 and pitch 0.58.
     */
    private void playSecondaryExplosionSounds(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            double distance = player.m_20270_(this);
            
            int delayTicks = (int)(distance / 5.0) + 12 + level.f_46441_.m_188503_(20);
            
            float volume = Math.max(0.1f, 0.4f - (float)(distance / 150.0));
            float pitch = Math.max(0.4f, 0.7f - (float)(distance / 250.0));
            
            level.m_7654_().m_6937_(new TickTask(
                level.m_7654_().m_129921_() + delayTicks,
                () -> player.m_6330_(SoundEvents.f_11913_, SoundSource.BLOCKS, volume, pitch)
            ));
            
            for(int i = 1; i <= 2; i++) {
                int additionalDelay = delayTicks + (i * 4) + level.f_46441_.m_188503_(8);
                float additionalVolume = volume * (0.7f - (i * 0.2f));
                float additionalPitch = pitch * (0.9f + (i * 0.1f));
                
                level.m_7654_().m_6937_(new TickTask(
                    level.m_7654_().m_129921_() + additionalDelay,
                    () -> player.m_6330_(SoundEvents.f_11913_, SoundSource.BLOCKS, additionalVolume, additionalPitch)
                ));
            }
        }
    }
    
    /**
     * Plays echoes only for players who have more than 12 counted blocks within 6 of where they
     * stand. The base delay shrinks as the surroundings fill up and never drops below 4, and the
     * three copies come at 1, 2 and 3 times it. At 20 blocks with 100 counted blocks: 8 + 10 - 20
     * rises to 4, giving ticks 4, 8 and 12 at volumes ≈ 0.167, 0.083 and 0.056, all above the 0.04
     * cut.
     */
    private void playEchoEffects(ServerLevel level) {
        BlockPos center = this.m_20183_();
        
        for (ServerPlayer player : level.m_6907_()) {
            double distance = player.m_20270_(this);
            
            int solidBlockCount = countNearbySolidBlocks(level, player.m_20183_());
            
            if (solidBlockCount > 12) {
                int echoDelay = 8 + (int)(distance / 2.0) - (solidBlockCount / 5);
                echoDelay = Math.max(4, echoDelay);
                
                float echoVolume = Math.max(0.1f, 0.4f - (float)(distance / 150.0));
                float echoPitch = 0.8f + (level.f_46441_.m_188501_() - 0.5f) * 0.2f;
                
                for (int i = 1; i <= 3; i++) {
                    final int finalDelay = echoDelay * i;
                    final float finalVolume = echoVolume / (i * 1.6f);
                    final float finalPitch = echoPitch * (1.0f - (i * 0.08f));
                    
                    if (finalVolume > 0.04f) {
                        level.m_7654_().m_6937_(new TickTask(
                            level.m_7654_().m_129921_() + finalDelay,
                            () -> player.m_6330_(SoundEvents.f_11913_, SoundSource.BLOCKS, finalVolume, finalPitch)
                        ));
                    }
                }
            }
        }
    }
    
    /**
     * Scans the 13 x 13 x 13 cube (2197 positions) around pos and counts states that are not
     * m_60795_ and whose fluid is neither f_76193_ nor f_76195_. It runs once per player per
     * blast, so the total work grows with the number of players.
     */
    private int countNearbySolidBlocks(ServerLevel level, BlockPos pos) {
        int count = 0;
        int radius = 6;
        
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos checkPos = pos.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(checkPos);
                    if (!state.m_60795_() && !state.m_60819_().m_192917_(Fluids.f_76193_) && !state.m_60819_().m_192917_(Fluids.f_76195_)) {
                        count++;
                    }
                }
            }
        }
        
        return count;
    }

    /**
     * Draws one ring of the shockwave and applies its effects. Points are spaced evenly around the
     * circle and each is snapped to a block column and placed at the position findSurface()
     * returns. Each point then hurts entities near it and is sent as one f_123813_ particle to
     * players in view. After the ring, the method reshapes terrain over the disk and plays the
     * shockwave sound.
     */
    private void createExpandingCircleParticles(ServerLevel level, BlockPos center, double radius) {
        double scaledRadius = radius * Config.explosionEffectSize;
        
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 1.5;
        double centerZ = center.m_123343_() + 0.5;
        
        // The point count grows with the radius and is never below 6. With 100 per tick, a
        // 60-block limit and effect size 1, a 30-block ring gets 100 * 0.5 = 50 points, 7.2
        // degrees apart.
        int particlesForThisTick = Math.max(6, (int)(Config.smallBombParticlesPerTick * 
            (scaledRadius / Config.smallBombMaxShockwaveDistance) * Config.explosionEffectSize));
        
        for (int i = 0; i < particlesForThisTick; i++) {
            double angle = 2 * Math.PI * i / particlesForThisTick;
            double x = scaledRadius * Math.cos(angle) * Config.explosionEffectSize;
            double z = scaledRadius * Math.sin(angle) * Config.explosionEffectSize;
            
            // Rounding to whole offsets means several points of a small ring can fall in the same
            // column, and each one hits entities there separately.
            BlockPos targetPos = center.m_7918_((int)Math.round(x), 0, (int)Math.round(z));
            BlockPos surfacePos = findSurface(targetPos);
            
            double particleX = surfacePos.m_123341_() + 0.5;
            double particleY = surfacePos.m_123342_() + 1;
            double particleZ = surfacePos.m_123343_() + 0.5;
            
            // Damage is applied once per point, so an entity near several points of the same ring
            // is hit once for each of them.
            applyAttackEffectNearParticle(level, particleX, particleY, particleZ);
            
            if (level.m_7654_() != null) {
                for (ServerPlayer player : level.m_6907_()) {
                    if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                        level.m_8624_(player, ParticleTypes.f_123813_, true,
                            particleX, particleY, particleZ,
                            1, 0.0, 0.0, 0.0, 0.0);
                    }
                }
            }
        }

        // Terrain and sound run on every ring draw. replaceBlocksInShockwaveArea() covers the
        // whole disk up to the current radius each time, so inner columns are rolled again on
        // later draws.
        replaceBlocksInShockwaveArea(level, center, scaledRadius);
        playShockwaveEffects(level);
    }
    
    /**
     * Spawns the center ball particle effects for the bomb's center.
     */
    private void spawnCenterParticles(ServerLevel level, BlockPos center) {
        double centerX = center.m_123341_() + 0.5;
        // The burst is centred 1.5 blocks below the blast block's Y (1.5 - 3).
        double centerY = center.m_123342_() + 1.5 - 3;
        double centerZ = center.m_123343_() + 0.5;
        
        double scaledParticleCircleRadius = PARTICLE_BALL_RADIUS * Config.explosionEffectSize * 2.0;
        
        if (level.m_7654_() != null) {
            for (ServerPlayer player : level.m_6907_()) {
                // The 2700 * explosionEffectSize particles are generated afresh for each player,
                // so every player sees a different random cloud.
                int scaledParticleCount = (int)(2700 * Config.explosionEffectSize);
                
                for (int i = 0; i < scaledParticleCount; i++) {
                    double angle = level.f_46441_.m_188500_() * 2.0 * Math.PI;
                    
                    double noise = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                    
                    // Taking the square root of a uniform roll spreads points evenly over the
                    // disk's area. The noise then scales the radius by 0.5 to 1.5, one roll in
                    // five pulls the point further in to 10% to 70% of that, and x and z are each
                    // stretched by a random 0.7 to 1.3.
                    double radius = Math.sqrt(level.f_46441_.m_188500_()) * scaledParticleCircleRadius * (1.0 + noise);

                    if (level.f_46441_.m_188500_() < 0.2) {
                        radius *= 0.1 + level.f_46441_.m_188500_() * 0.6;
                    }
                    
                    double x = radius * Math.cos(angle) * (0.7 + level.f_46441_.m_188500_() * 0.6);
                    double z = radius * Math.sin(angle) * (0.7 + level.f_46441_.m_188500_() * 0.6);
                    double y = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                    double upwardVelocity = 0.05 + level.f_46441_.m_188500_() * 0.8; 

                    if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                        level.m_8624_(player, ModParticles.RED_WIND.get(), true,
                            centerX + x, centerY + y, centerZ + z,
                            1, 
                            (level.f_46441_.m_188500_() - 0.5) * 0.2,
                            upwardVelocity, 
                            (level.f_46441_.m_188500_() - 0.5) * 0.2,
                            0);
                    }
                }
            }
        }

        // The sound's distance is measured from this entity, which initCenterBall() has already
        // moved below ground as the ball.
        playShockwaveEffects(level);
    }
    
    /**
     * Applies local damage and knockback to living entities near a particle location.
     */
    private void applyAttackEffectNearParticle(ServerLevel level, double particleX, double particleY, double particleZ) {
        // The cube with half-size smallBombRadius gathers candidates, and the sphere test below
        // drops entities in its corners. With radius 4 and damage 10, an entity at 1 block gets a
        // factor of 0.75 and 7.5 damage; at 3.9 blocks the factor of 0.025 is raised to the 0.1
        // floor, giving 1.0.
        List<Entity> entities = level.m_45933_(
            this, 
            new AABB(
                particleX - Config.smallBombRadius, 
                particleY - Config.smallBombRadius, 
                particleZ - Config.smallBombRadius,
                particleX + Config.smallBombRadius, 
                particleY + Config.smallBombRadius, 
                particleZ + Config.smallBombRadius
            )
        );
        
        Vec3 particlePos = new Vec3(particleX, particleY, particleZ);
        DamageSource damageSource = level.m_269111_().m_269264_();
        
        for (Entity entity : entities) {
            if (entity instanceof LivingEntity livingEntity && entity != this) {
                Vec3 entityPos = new Vec3(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
                double distance = particlePos.m_82554_(entityPos);
                
                if (distance > Config.smallBombRadius) continue;
                
                double distanceFactor = Math.max(0.1, 1.0 - (distance / Config.smallBombRadius));
                float scaledDamage = (float)(Config.smallBombDamage * distanceFactor);
                double scaledKnockback = Config.smallBombKnockback * distanceFactor;
                
                livingEntity.m_6469_(damageSource, scaledDamage);

                // The push points from the particle toward the entity and uses the same distance
                // factor, with a flat 0.1 added upward. It is added to the current motion.
                Vec3 knockbackDirection = entityPos.m_82546_(particlePos).m_82541_();
                livingEntity.m_20256_(livingEntity.m_20184_().m_82520_(
                    knockbackDirection.f_82479_ * scaledKnockback,
                    knockbackDirection.f_82480_ * scaledKnockback + 0.1,
                    knockbackDirection.f_82481_ * scaledKnockback
                ));
            }
        }
    }
    
    /**
     * Plays a distance-scaled shockwave sound for each player with slight delays based on distance.
     */
    private void playShockwaveEffects(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            // At 60 blocks: delay 6 ticks, volume 1.2 / (1 + 3600 / 3600) = 0.6, pitch 1.2 - 0.3 =
            // 0.9. Distance is measured from this entity, which is the ball at this stage.
            double distance = player.m_20270_(this);
            int delayTicks = (int)(distance / 10.0);
            
            float volume = Math.max(0.05f, 1.2f / (1.0f + (float)(distance * distance) / 3600.0f));
            float pitch = Math.max(0.5f, 1.2f - (float)(distance / 200.0));
            
            if (volume > 0.02f) {
                level.m_7654_().m_6937_(new TickTask(
                    level.m_7654_().m_129921_() + delayTicks,
                    () -> player.m_6330_(CUSTOM_SHOCKWAVE_SOUND, SoundSource.PLAYERS, volume, pitch)
                ));
            }
        }
    }

    /**
     * Replaces/creates blocks in an area around the shockwave center and creates falling entities
     * for blocks that become dislodged. Small radius used for very close hits.
     */
    private void replaceBlocksInShockwaveArea(ServerLevel level, BlockPos center, double radius) {
        // intRadius is the rounded radius, at least 1. The disk pass below visits every column
        // whose horizontal distance is at most intRadius.
        int intRadius = Math.max(1, (int)Math.round(radius));

        // A radius of 1 or less uses a fixed 5 x 5 patch instead, checking 7 blocks from 3 below
        // to 3 above each column's surface at 95% odds each.
        if (radius <= 1.0) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos pos = center.m_7918_(x, 0, z);
                    BlockPos surfacePos = findSurface(pos);
                    
                    for (int y = -3; y <= 3; y++) {
                        BlockPos checkPos = surfacePos.m_6630_(y);
                        BlockState currentState = level.m_8055_(checkPos);
                        
                        if (level.f_46441_.m_188500_() < 0.95 ) {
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

        for (int x = -intRadius; x <= intRadius; x++) {
            for (int z = -intRadius; z <= intRadius; z++) {
                double horizontalDistance = Math.sqrt(x * x + z * z);
                
                if (horizontalDistance > intRadius) continue;
                
                double normalizedDistance = horizontalDistance / intRadius;

                int maxCraterDepth = 5;
                // Depth follows a parabola in the normalised distance: 5 at the center, 5 * 0.75
                // truncated to 3 at half radius, and 0 at the edge.
                int craterDepth = (int)(maxCraterDepth * (1.0 - normalizedDistance * normalizedDistance));

                int craterRimHeight = 0;
                // Only the outer fifth of the disk gets a rim: n = 0.9 gives (int)(2 * 0.5) = 1
                // block and n = 1 gives 2.
                if (normalizedDistance > 0.8) {
                    craterRimHeight = (int)(2 * ((normalizedDistance - 0.8) / 0.2));
                }

                BlockPos pos = center.m_7918_(x, 0, z);
                BlockPos surfacePos = findSurface(pos);

                // The surface block is handled here with a flat 80% chance; the y loop below skips
                // y = 0 so it is not handled twice.
                if (level.f_46441_.m_188500_() < 0.8) {
                    BlockState currentState = level.m_8055_(surfacePos);
                    
                    if (!currentState.m_60795_() && !currentState.m_60713_(Blocks.f_50752_)) {
                        BlockState newState = getDeadVariant(currentState);
                        
                        // When getDeadVariant() gives a different state, that state is placed or
                        // thrown and the original also goes up as a falling block. A null or
                        // identical state sends only the original.
                        if (newState != null && newState != currentState) {
                            createFlyingDeadBlock(level, surfacePos, newState);

                            createFallingBlockEntity(level, surfacePos, currentState);
                        } else {
                            createFallingBlockEntity(level, surfacePos, currentState);
                        }
                    }
                }

                for (int y = -craterDepth; y <= craterRimHeight; y++) {
                    if (y == 0) continue;
                    
                    BlockPos checkPos = surfacePos.m_6630_(y);

                    double distanceFactor = 1.0 - normalizedDistance;
                    // The odds fall linearly from 0.7 at the center to 0 at the edge and are cut
                    // to 60% above the surface. At n = 0.5 that is 0.35 below the surface and 0.21
                    // above.
                    double adjustedProbability = 0.7 * distanceFactor;

                    adjustedProbability = Math.min(0.8, adjustedProbability);

                    if (y > 0) {
                        adjustedProbability *= 0.6;
                    }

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

    /**
     * Returns a 'dead' variant for aesthetic purposes.
     */
    private BlockState getDeadVariant(BlockState state) {
        // Only block f_49990_ yields null. Three listed blocks and every unlisted block give the
        // DEAD_DIRT default state, f_49999_ gives DEAD_OAK_LOG, and eleven listed blocks give
        // DEAD_PLANKS. Callers compare the result with == against the current state.
        Block block = state.m_60734_();
        
        if (block == Blocks.f_49990_) {
            return null;
        }
        
        if (block == Blocks.f_50493_ || block == Blocks.f_50440_ || block == Blocks.f_152481_) {
            return ModBlocks.DEAD_DIRT.get().m_49966_();
        } else if (block == Blocks.f_49999_) {
            return ModBlocks.DEAD_OAK_LOG.get().m_49966_();
        } else if (block == Blocks.f_50705_ || block == Blocks.f_50741_ || 
                  block == Blocks.f_50742_ || block == Blocks.f_50743_ || 
                  block == Blocks.f_50744_ || block == Blocks.f_50745_ || 
                  block == Blocks.f_220865_ || block == Blocks.f_271304_ || 
                  block == Blocks.f_244477_ || block == Blocks.f_50655_ || 
                  block == Blocks.f_50656_) {
            return ModBlocks.DEAD_PLANKS.get().m_49966_();
        } else {
            return ModBlocks.DEAD_DIRT.get().m_49966_();
        }
    }

    private void createFallingBlockEntity(ServerLevel level, BlockPos pos, BlockState blockState) {
        // Nothing is spawned when the roll is at or above Config.fallingBlockSpawnProbability.
        if (level.f_46441_.m_188500_() >= Config.fallingBlockSpawnProbability) return;

        // The falling block starts 1 or 2 blocks below pos but carries the blockState passed in,
        // not the state found there.
        BlockPos undergroundPos = pos.m_6625_(1 + level.f_46441_.m_188503_(2));

        // The fall empties the block it starts in, so the block there is put back: the copy
        // leaves no hole under the crater.
        BlockState undergroundState = level.m_8055_(undergroundPos);
        FallingBlockEntity fallingBlock = FallingBlockEntity.m_201971_(level, undergroundPos, blockState);
        level.m_7731_(undergroundPos, undergroundState, 3);

        fallingBlock.m_20331_(true);

        fallingBlock.f_31943_ = false;

        // Random launch values: x and z in -0.75 to 0.75, y in 0.3 to 1.5.
        double motionX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
        double motionY = 0.3 + level.f_46441_.m_188500_() * 1.2;
        double motionZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;
        
        fallingBlock.m_20334_(motionX, motionY, motionZ);
    }
    
    /**
     * With probability deadBlockFlyingProbability, the dead state is thrown from pos as a falling
     * block with x and z in -0.4 to 0.4 and y in 0.8 to 1.6. Otherwise it is written in place with
     * flag 3, and one time in four that spot smokes for 400 ticks.
     */
    private void createFlyingDeadBlock(ServerLevel level, BlockPos pos, BlockState blockState) {
        if (level.f_46441_.m_188500_() >= Config.deadBlockFlyingProbability) {
            level.m_7731_(pos, blockState, 3);
            
            if (level.f_46441_.m_188500_() < 0.25) {
                spawnContinuousSmokeEffect(level, pos, 400);
            }
            return;
        }
        
        FallingBlockEntity fallingBlock = FallingBlockEntity.m_201971_(level, pos, blockState);
        
        fallingBlock.m_20331_(true);
        
        fallingBlock.f_31943_ = false;

        double motionX = (level.f_46441_.m_188500_() - 0.5) * 0.8;
        double motionY = 0.8 + level.f_46441_.m_188500_() * 0.8; 
        double motionZ = (level.f_46441_.m_188500_() - 0.5) * 0.8;
        
        fallingBlock.m_20334_(motionX, motionY, motionZ);
    }
    
    private void spawnContinuousSmokeEffect(ServerLevel level, BlockPos pos, int duration) {
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_() + 1.0; 
        double z = pos.m_123343_() + 0.5;

        // Queues a task every 40 ticks across the duration, which is 10 tasks for 400. Each fires
        // with 50% odds and sends one smoke particle to players in view, so a spot averages about
        // five puffs.
        for (int tick = 0; tick < duration; tick += 40) {
            level.m_7654_().m_6937_(new TickTask(
                level.m_7654_().m_129921_() + tick,
                () -> {
                    if (!level.f_46443_ && level.f_46441_.m_188500_() < 0.5) {
                        for (ServerPlayer player : level.m_6907_()) {
                            if (player.m_20275_(x, y, z) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                                level.m_8624_(player, ModParticles.SMOKE_PARTICLE.get(), true,
                                    x + (level.f_46441_.m_188500_() - 0.5) * 0.1, 
                                    y + level.f_46441_.m_188500_() * 0.05, 
                                    z + (level.f_46441_.m_188500_() - 0.5) * 0.1,
                                    1, 
                                    (level.f_46441_.m_188500_() - 0.5) * 0.01,  
                                    0.02 + level.f_46441_.m_188500_() * 0.05,   
                                    (level.f_46441_.m_188500_() - 0.5) * 0.01,  
                                    0);
                            }
                        }
                    }
                }
            ));
        }
    }
    
    /**
     * Spawns 8 TrailEntity instances at random points 1 to 7 blocks out horizontally and up to 1
     * block above or below a point one block over the bomb's block. Each is given the bomb's block
     * position.
     */
    private void spawnInvisibleTrailEntities(ServerLevel level) {
        BlockPos centerPos = this.m_20183_();
        double centerX = centerPos.m_123341_() + 0.5;
        double centerY = centerPos.m_123342_() + 1.0; 
        double centerZ = centerPos.m_123343_() + 0.5;

        List<BlockState> nearbyBlocks = new ArrayList<>();
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                for (int y = -1; y <= 1; y++) {
                    BlockPos checkPos = centerPos.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(checkPos);
                    if (!state.m_60795_() && !state.m_60819_().m_192917_(Fluids.f_76193_) && !state.m_60819_().m_192917_(Fluids.f_76195_)) {
                        nearbyBlocks.add(state);
                    }
                }
            }
        }

        if (nearbyBlocks.isEmpty()) {
            nearbyBlocks.add(Blocks.f_50069_.m_49966_());
        }

        for (int i = 0; i < 8; i++) {
            double angle = level.f_46441_.m_188500_() * 2.0 * Math.PI;
            double distance = 1.0 + level.f_46441_.m_188500_() * 6.0;
            double height = -1 + level.f_46441_.m_188500_() * 2.0;

            double spawnX = centerX + Math.cos(angle) * distance;
            double spawnZ = centerZ + Math.sin(angle) * distance;
            double spawnY = centerY + height;

            TrailEntity trail = new TrailEntity(level, spawnX, spawnY, spawnZ, centerPos);
            level.m_7967_(trail);
        }
    }
    
    private void createFallingBlockWithSmoke(ServerLevel level, double x, double y, double z, 
                                          double targetX, double targetY, double targetZ, BlockState blockState) {
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        FallingBlockEntity fallingBlock = FallingBlockEntity.m_201971_(level, pos, blockState);
        
        fallingBlock.m_20331_(true);

        fallingBlock.f_31943_ = false;

        double dx = targetX - x;
        double dy = targetY - y;
        double dz = targetZ - z;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        
        if (distance > 0) {
            double speed = 2.0 + level.f_46441_.m_188500_() * 2.0; 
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
    
    /**
     * Schedules an f_11930_ sound per player at distance / 5 + 0..2 ticks; at 40 blocks that is 8
     * to 10 ticks, volume 0.5 and pitch ≈ 0.73. It then sends players in view 3 f_123812_
     * particles at the center and about 60 * explosionEffectSize pairs of f_123747_ up to 10
     * blocks out and 4 blocks up or down. It finishes with illuminateArea() and
     * spawnExpandingGlow() around the same block.
     */
    private void spawnExplosionFlash(ServerLevel level) {
        BlockPos center = this.m_20183_();
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 1.5;
        double centerZ = center.m_123343_() + 0.5;

        for (ServerPlayer player : level.m_6907_()) {
            double distance = player.m_20270_(this);
            
            int delayTicks = (int)(distance / 5.0) + level.f_46441_.m_188503_(3);

            float volume = Math.max(0.2f, 1.0f - (float)(distance / 80.0));

            float pitch = Math.max(0.6f, 1.0f - (float)(distance / 150.0));

            level.m_7654_().m_6937_(new TickTask(
                level.m_7654_().m_129921_() + delayTicks,
                () -> player.m_6330_(SoundEvents.f_11930_, SoundSource.BLOCKS, volume, pitch)
            ));
        }

        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {

                level.m_8624_(player, ParticleTypes.f_123812_, true,
                    centerX, centerY, centerZ,
                    3, 0.0, 0.0, 0.0, 0.0);

                for (int i = 0; i < 60.0 * Config.explosionEffectSize; i++) {
                    double angle = level.f_46441_.m_188500_() * 2.0 * Math.PI;
                    double radius = level.f_46441_.m_188500_() * 10.0 * Config.explosionEffectSize;
                    double offsetY = (level.f_46441_.m_188500_() - 0.5) * 8.0 * Config.explosionEffectSize;
                    
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;

                    level.m_8624_(player, ParticleTypes.f_123747_, true,
                        centerX + offsetX, 
                        centerY + offsetY, 
                        centerZ + offsetZ,
                        2, 0.0, 0.0, 0.0, 0.0);
                }
            }
        }
        illuminateArea(level, center);
        spawnExpandingGlow(level, center);
    }

    private void spawnExpandingGlow(ServerLevel level, BlockPos center) {
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 1.5;
        double centerZ = center.m_123343_() + 0.5;

        // Picks 120 * explosionEffectSize random points up to 15 blocks out and 5 blocks up or
        // down. Each point is sent to every player in view as both an f_123810_ and an f_123815_
        // particle, so the two types share positions.
        for (int i = 0; i < 120.0 * Config.explosionEffectSize; i++) {
            double angle = level.f_46441_.m_188500_() * 2.0 * Math.PI;
            double radius = level.f_46441_.m_188500_() * 15.0 * Config.explosionEffectSize;
            double offsetY = (level.f_46441_.m_188500_() - 0.5) * 10.0 * Config.explosionEffectSize;
            
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;

            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {

                    level.m_8624_(player, ParticleTypes.f_123810_, true,
                        centerX + offsetX, 
                        centerY + offsetY, 
                        centerZ + offsetZ,
                        1, 0.0, 0.0, 0.0, 0.0);

                    level.m_8624_(player, ParticleTypes.f_123815_, true,
                        centerX + offsetX, 
                        centerY + offsetY, 
                        centerZ + offsetZ,
                        1, 0.0, 0.0, 0.0, 0.0);
                }
            }
        }
    }
    
    private void illuminateArea(ServerLevel level, BlockPos center) {
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 1.5;
        double centerZ = center.m_123343_() + 0.5;

        // Sends three bursts at the center to players in view: 120 f_123810_ with offsets 8 and
        // speed 0.15, 60 f_123815_ with offsets 4 and speed 0.08, and 30 f_175827_ with offsets
        // 10.
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {

                level.m_8624_(player, ParticleTypes.f_123810_, true,
                    centerX, centerY, centerZ,
                    120, 8.0, 8.0, 8.0, 0.15);

                level.m_8624_(player, ParticleTypes.f_123815_, true,
                    centerX, centerY, centerZ,
                    60, 4.0, 4.0, 4.0, 0.08);

                level.m_8624_(player, ParticleTypes.f_175827_, true,
                    centerX, centerY, centerZ,
                    30, 10.0, 10.0, 10.0, 0.0);
            }
        }
    }
    
    private void spawnShockwaveParticles(ServerLevel level, BlockPos center, double radius) {
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 1.5;
        double centerZ = center.m_123343_() + 0.5;

        double scaledRadius = radius * Config.explosionEffectSize;

        int particleCount = Math.max(8, (int)(25.0 * scaledRadius / Config.smallBombMaxShockwaveDistance * Config.explosionEffectSize));
        
        for (int i = 0; i < particleCount; i++) {
            double angle = level.f_46441_.m_188500_() * 2.0 * Math.PI;
            double distance = (0.6 + level.f_46441_.m_188500_() * 0.6) * scaledRadius;

            double x = Math.cos(angle) * distance;
            double z = Math.sin(angle) * distance;
            double height = level.f_46441_.m_188500_() * 0.6 * Config.explosionEffectSize;

            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = height - 0.2 * Config.explosionEffectSize;

            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                    level.m_8624_(player, ModParticles.SMOKE_PARTICLE.get(), true,
                        centerX + offsetX, centerY + offsetY, centerZ + offsetZ,
                        1, 
                        (level.f_46441_.m_188500_() - 0.5) * 0.25 * Config.explosionEffectSize,
                        level.f_46441_.m_188500_() * 0.6 * Config.explosionEffectSize,
                        (level.f_46441_.m_188500_() - 0.5) * 0.25 * Config.explosionEffectSize,
                        0);
                }
            }
        }
    }
    
    /**
     * Helper: find the topmost non-air block in the column of the provided position, scanning down from
     * y=320; returns the provided position if none is found.
     */
    private BlockPos findSurface(BlockPos pos) {
        // The scan starts at y 320 and stops before -64, so it checks y 320 down to -63. If
        // m_46859_ holds for the whole column, the method returns the input pos unchanged with its
        // own y. It reads this entity's level, not a passed one.
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos(
            pos.m_123341_(),
            320,
            pos.m_123343_()
        );
        
        while (mutablePos.m_123342_() > -64) {
            if (!this.m_9236_().m_46859_(mutablePos)) {
                return mutablePos.m_7949_();
            }
            mutablePos.m_122184_(0, -1, 0);
        }
        
        return pos;
    }

    private void createCustomCrater(ServerLevel level, BlockPos center) {
        int craterRadius = 8;
        int maxHeight = 4;
        
        for (int x = -craterRadius; x <= craterRadius; x++) {
            for (int z = -craterRadius; z <= craterRadius; z++) {
                double distance = Math.sqrt(x * x + z * z);
                
                if (distance > craterRadius) continue;

                double normalizedDistance = distance / craterRadius;

                double depthFactor = 1.0 - (normalizedDistance * normalizedDistance);
                int craterDepth = (int)(maxHeight * depthFactor);

                BlockPos pos = center.m_7918_(x, 0, z);
                BlockPos surfacePos = findSurface(pos);

                for (int y = 0; y <= craterDepth; y++) {
                    BlockPos removePos = surfacePos.m_6630_(y);
                    BlockState currentState = level.m_8055_(removePos);

                    if (!currentState.m_60713_(Blocks.f_50752_)) {
                        level.m_7471_(removePos, false);
                    }
                }

                if (distance > craterRadius * 0.7) {
                    BlockPos edgePos = surfacePos.m_7495_();
                    BlockState currentState = level.m_8055_(edgePos);
                    
                    if (!currentState.m_60795_() && !currentState.m_60713_(Blocks.f_50752_) && level.f_46441_.m_188500_() < 0.9) {
                        if (currentState.m_60713_(Blocks.f_50493_) || currentState.m_60713_(Blocks.f_50440_) || 
                            currentState.m_60713_(Blocks.f_152481_)) {

                            createFallingBlockEntity(level, edgePos.m_7494_(), currentState);
                        } else if (currentState.m_60713_(Blocks.f_49999_)) {

                            createFallingBlockEntity(level, edgePos.m_7494_(), currentState);
                        } else if (currentState.m_60713_(Blocks.f_50705_) || currentState.m_60713_(Blocks.f_50741_) || 
                                  currentState.m_60713_(Blocks.f_50742_) || currentState.m_60713_(Blocks.f_50743_) || 
                                  currentState.m_60713_(Blocks.f_50744_) || currentState.m_60713_(Blocks.f_50745_) || 
                                  currentState.m_60713_(Blocks.f_220865_) || currentState.m_60713_(Blocks.f_271304_) || 
                                  currentState.m_60713_(Blocks.f_244477_) || currentState.m_60713_(Blocks.f_50655_) || 
                                  currentState.m_60713_(Blocks.f_50656_)) {
    
                            createFallingBlockEntity(level, edgePos.m_7494_(), currentState);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Sends 500 * particleCountMultiplier * explosionEffectSize smoke particles from one point 1.5
     * blocks above the blast block. Each particle's offsets lie along a random direction scaled by
     * 0.3 to 1.5, and the vertical angle spans -90 to 90 degrees, so the burst covers a full
     * sphere.
     */
    private void spawnExplosiveSmokeParticles(ServerLevel level, BlockPos center) {
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 1.5;
        double centerZ = center.m_123343_() + 0.5;
        
        int particleCount = (int)(500 * Config.particleCountMultiplier * Config.explosionEffectSize);
        
        for (int i = 0; i < particleCount; i++) {
            double angleHorizontal = level.f_46441_.m_188500_() * 2.0 * Math.PI;
            double angleVertical = (level.f_46441_.m_188500_() - 0.5) * Math.PI;
            
            double speed = 0.3 + level.f_46441_.m_188500_() * 1.2;
            
            double dx = Math.cos(angleVertical) * Math.cos(angleHorizontal) * speed;
            double dy = Math.sin(angleVertical) * speed;
            double dz = Math.cos(angleVertical) * Math.sin(angleHorizontal) * speed;
            
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                    level.m_8624_(player, ModParticles.SMOKE_PARTICLE.get(), true,
                        centerX, centerY, centerZ,
                        1, dx, dy, dz, 0.0);
                }
            }
        }
    }

    /**
     * Spawns spark entities at the center, each heading toward a random target point around it.
     */
    private void spawnSparkEntities(ServerLevel level, BlockPos center) {
        double centerX = center.m_123341_() + 0.5;
        double centerY = center.m_123342_() + 1.5;
        double centerZ = center.m_123343_() + 0.5;
        
        int numSparks = 10;
        
        for (int i = 0; i < numSparks; i++) {
            double angleHorizontal = level.f_46441_.m_188500_() * 2.0 * Math.PI;
            double angleVertical = (level.f_46441_.m_188500_() - 0.5) * Math.PI;
            
            // Targets lie 3 to 10 blocks from the center in a random direction over the full
            // sphere, so some of them point below the blast.
            double distance = 3.0 + level.f_46441_.m_188500_() * 7.0;
            
            double targetX = centerX + Math.cos(angleVertical) * Math.cos(angleHorizontal) * distance;
            double targetY = centerY + Math.sin(angleVertical) * distance;
            double targetZ = centerZ + Math.cos(angleVertical) * Math.sin(angleHorizontal) * distance;

            SparkEntity spark = new SparkEntity(level, centerX, centerY, centerZ, targetX, targetY, targetZ);

            level.m_7967_(spark);
        }
    }

    /**
     * Turns the spent bomb into the center ball. It records the blast block, moves the entity 2 to
     * 3 blocks below it, and starts it upward at 1.25 to 2.125 with up to 0.075 sideways either
     * way. The target height is the blast block's Y + 6, so 8 to 9 blocks above the start.
     */
    private void initCenterBall(ServerLevel level, BlockPos center) {

        isCenterBallActive = true;
        centerBallGroundPos = center;

        centerBallStartY = center.m_123342_() - (2.0 + level.f_46441_.m_188500_());
        
        m_6034_(center.m_123341_() + 0.5, centerBallStartY, center.m_123343_() + 0.5);

        shockwaveCenter = center;

        // Must come after centerBallGroundPos is assigned, because
        // spawnInitialUndergroundParticles() reads it.
        spawnInitialUndergroundParticles(level);

        centerBallTargetHeight = center.m_123342_() + 6.0;

        double randomSpeed = 1.25 + level.f_46441_.m_188500_() * 0.875;
        m_20334_(
            (level.f_46441_.m_188500_() - 0.5) * 0.15,
            randomSpeed,
            (level.f_46441_.m_188500_() - 0.5) * 0.15
        );
    }

    private void spawnInitialUndergroundParticles(ServerLevel level) {
        double centerX = centerBallGroundPos.m_123341_() + 0.5;
        double centerY = centerBallGroundPos.m_123342_() - 2.0;
        double centerZ = centerBallGroundPos.m_123343_() + 0.5;

        // Emits 20 * particleCountMultiplier * explosionEffectSize puffs in a small cylinder under
        // 0.375 * explosionEffectSize wide, 2 blocks below the ground position.
        for (int i = 0; i < 20 * Config.particleCountMultiplier *Config.explosionEffectSize; i++) {
            double angle = level.f_46441_.m_188500_() * 2.0 * Math.PI;
            double radius = level.f_46441_.m_188500_() * 0.375 * Config.explosionEffectSize;
            double height = level.f_46441_.m_188500_() * 0.375 * Config.explosionEffectSize;
            
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = height - 0.1875 * Config.explosionEffectSize;
            
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_20275_(centerX, centerY, centerZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                    level.m_8624_(player, ModParticles.SMOKE_PARTICLE.get(), true,
                        centerX + offsetX, centerY + offsetY, centerZ + offsetZ, 1, 
                        (level.f_46441_.m_188500_() - 0.5) * 0.15 * Config.explosionEffectSize,
                        level.f_46441_.m_188500_() * 0.375 * Config.explosionEffectSize,
                        (level.f_46441_.m_188500_() - 0.5) * 0.15 * Config.explosionEffectSize, 0);
                }
            }
        }
    }

    /**
     * Called once, when the ball first reaches its target height. It uses the ball's current x and
     * z but the ground Y + 1, so the puff rises from the ground under the ball, with 0.5 added to
     * dy.
     */
    private void spawnGroundBreakingParticles(ServerLevel level) {
        double groundX = this.m_20185_();
        double groundY = centerBallGroundPos.m_123342_() + 1.0;
        double groundZ = this.m_20189_();

        for (int i = 0; i < 50 * Config.particleCountMultiplier * Config.explosionEffectSize; i++) {
            double angleHorizontal = level.f_46441_.m_188500_() * 2.0 * Math.PI;
            double angleVertical = (level.f_46441_.m_188500_() - 0.5) * Math.PI;

            double speed = 0.5 + level.f_46441_.m_188500_() * 1.5;

            double dx = Math.cos(angleVertical) * Math.cos(angleHorizontal) * speed;
            double dy = Math.sin(angleVertical) * speed + 0.5;
            double dz = Math.cos(angleVertical) * Math.sin(angleHorizontal) * speed;
            
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_20275_(groundX, groundY, groundZ) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                    level.m_8624_(player, ModParticles.SMOKE_PARTICLE.get(), true,
                        groundX, groundY, groundZ, 1, dx, dy, dz, 0);
                }
            }
        }
    }

    private void tickCenterBall() {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // centerBallAge counts ball updates from the blast and is advanced only here.
        centerBallAge++;

        // On first reaching the target height, sideways motion is cut to 30%, the vertical value
        // is set to 0.1, and the ground puff is spawned.
        if (!centerBallHasReachedTarget && this.m_20186_() >= centerBallTargetHeight) {
            centerBallHasReachedTarget = true;

            this.m_20334_(
                this.m_20184_().f_82479_ * 0.3,
                0.1,  
                this.m_20184_().f_82481_ * 0.3
            );

            spawnGroundBreakingParticles(level);
        }

        if (centerBallHasReachedTarget) {

            // From age 71 (centerBallMaxAge - 20 = 70), each update keeps 95% of the sideways
            // motion and takes 0.05 off the vertical, in addition to the 0.05 that m_7139_ returns
            // after arrival.
            if (centerBallAge > centerBallMaxAge - 20) {
                this.m_20334_(
                    this.m_20184_().f_82479_ * 0.95,
                    this.m_20184_().f_82480_ - 0.05, 
                    this.m_20184_().f_82481_ * 0.95
                );
            }

            // Trail smoke appears at ages 3, 6, 9, ..., and only after the target height was
            // reached.
            if (centerBallAge % 3 == 0) {
                spawnTrailingParticles(level);
            }
        }

        // Landing counts only after the target was reached, because the ball starts below ground Y
        // + 1 and would otherwise land at once. Removing the entity here also ends any shockwave
        // still running.
        if (centerBallHasReachedTarget && this.m_20186_() <= centerBallGroundPos.m_123342_() + 1.0) {

            placeBlockOnLanding(level);

            spawnLandingParticles(level);

            this.m_146870_(); 
            return;
        }

        // At age 90 the entity is removed even if it never came back down.
        if (centerBallAge >= centerBallMaxAge) {
            this.m_146870_(); 
        }
    }

    private void spawnTrailingParticles(ServerLevel level) {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();

        // Each call sends 3 * particleCountMultiplier smoke particles within 0.25 of the ball's
        // position to players in view.
        for (int i = 0; i < 3 * Config.particleCountMultiplier; i++) {
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_20275_(x, y, z) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                    level.m_8624_(player, ModParticles.SMOKE_PARTICLE.get(), true,
                        x + (level.f_46441_.m_188500_() - 0.5) * 0.5,
                        y + (level.f_46441_.m_188500_() - 0.5) * 0.5,
                        z + (level.f_46441_.m_188500_() - 0.5) * 0.5,
                        1,
                        (level.f_46441_.m_188500_() - 0.5) * 0.05,
                        (level.f_46441_.m_188500_() - 0.5) * 0.05,
                        (level.f_46441_.m_188500_() - 0.5) * 0.05,
                        0.01);
                }
            }
        }
    }

    private void spawnLandingParticles(ServerLevel level) {
        double x = this.m_20185_();
        double y = this.m_20186_();
        double z = this.m_20189_();

        // Sends 30 * particleCountMultiplier * explosionEffectSize smoke particles from the ball's
        // position. Their offsets lie along a random direction over the full sphere, scaled by 0.2
        // to 1.0, with 0.2 added to dy.
        for (int i = 0; i < 30 * Config.particleCountMultiplier * Config.explosionEffectSize; i++) {
            double angleHorizontal = level.f_46441_.m_188500_() * 2.0 * Math.PI;
            double angleVertical = (level.f_46441_.m_188500_() - 0.5) * Math.PI;

            double speed = 0.2 + level.f_46441_.m_188500_() * 0.8;

            double dx = Math.cos(angleVertical) * Math.cos(angleHorizontal) * speed;
            double dy = Math.sin(angleVertical) * speed + 0.2;
            double dz = Math.cos(angleVertical) * Math.sin(angleHorizontal) * speed;

            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_20275_(x, y, z) <= PARTICLE_VIEW_DISTANCE * PARTICLE_VIEW_DISTANCE) {
                    level.m_8624_(player, ModParticles.SMOKE_PARTICLE.get(), true,
                        x, y, z, 1, dx, dy, dz, 0);
                }
            }
        }
    }

    private void placeBlockOnLanding(ServerLevel level) {
        BlockPos landingPos = BlockPos.m_274561_(this.m_20185_(), this.m_20186_(), this.m_20189_());

        // With 30% odds, writes a block at the landing position with flag 3. The state is drawn
        // from the positions in the 5 x 5 x 3 box around it that are not m_60795_ and hold neither
        // f_76193_ nor f_76195_ fluid. Duplicates stay in the list, so a state that fills more of
        // the box is picked more often; an empty list falls back to f_50069_.
        if (level.f_46441_.m_188500_() < 0.3) {
            BlockState blockToPlace = null;

            List<BlockState> nearbyBlocks = new ArrayList<>();

            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    for (int y = -1; y <= 1; y++) {
                        BlockPos checkPos = landingPos.m_7918_(x, y, z);
                        BlockState state = level.m_8055_(checkPos);

                        if (!state.m_60795_() && !state.m_60819_().m_192917_(Fluids.f_76193_) 
                            && !state.m_60819_().m_192917_(Fluids.f_76195_)) {
                            nearbyBlocks.add(state);
                        }
                    }
                }
            }

            if (!nearbyBlocks.isEmpty()) {
                blockToPlace = nearbyBlocks.get(level.f_46441_.m_188503_(nearbyBlocks.size()));
           
            } else {
                blockToPlace = Blocks.f_50069_.m_49966_();
            }

            level.m_7731_(landingPos, blockToPlace, 3);
        }
    }
}
