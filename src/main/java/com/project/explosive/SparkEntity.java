/*
 * Runs a short-lived spark that flies from its spawn point toward a target point, sinks under a
 * fixed pull and, on the server, sends one vanilla particle and one jittered smoke particle to
 * every player in range each tick. The seven-argument constructor picks speed and direction, while
 * the tick ages the entity, checks for removal, moves it, lowers motionY and then emits. Only age
 * and maxAge are written to saved data.
 */
package com.project.explosive;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class SparkEntity extends Entity {
    private int age;
    private int maxAge;
    private double targetX;
    private double targetY;
    private double targetZ;
    /**
     * This is the per-tick displacement, added straight to the position. Only the seven-argument
     * constructor sets it, so an instance built by the registered factory starts with zero motion.
     */
    private double motionX;
    private double motionY;
    private double motionZ;
    
    public SparkEntity(EntityType<? extends SparkEntity> entityType, Level level) {
        super(entityType, level);
        this.age = 0;
        this.maxAge = 20 + this.m_9236_().f_46441_.m_188503_(20); // 20-39 ticks
        this.f_19794_ = true;
    }
    
    public SparkEntity(Level level, double x, double y, double z, double targetX, double targetY, double targetZ) {
        this(ModEntities.SPARK.get(), level);
        this.m_6034_(x, y, z);
        
        // Calculate initial motion towards target
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;
        
        double dx = targetX - x;
        double dy = targetY - y;
        double dz = targetZ - z;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        
        // The direction is normalised and then scaled: from (0, 0, 0) to (3, 0, 4) the distance is
        // 5, and a speed of 1.0 gives a motion of (0.6, 0, 0.8) per tick.
        if (distance > 0) {
            double speed = 0.5 + this.m_9236_().f_46441_.m_188500_() * 1.0; // 0.5-1.5 speed
            this.motionX = dx / distance * speed;
            this.motionY = dy / distance * speed;
            this.motionZ = dz / distance * speed;
        } else {
            // If target is the same position, move randomly
            this.motionX = (this.m_9236_().f_46441_.m_188500_() - 0.5) * 2;
            // In the zero-length fallback, each axis is drawn independently in [-1, 1), so the
            // speed is not normalised.
            this.motionY = (this.m_9236_().f_46441_.m_188500_() - 0.5) * 2;
            this.motionZ = (this.m_9236_().f_46441_.m_188500_() - 0.5) * 2;
        }
    }
    
    @Override
    public void m_8119_() {
        // Order matters here. Age rises before the removal test, so with maxAge 20 the spark moves
        // on ticks 1 to 19 and is removed on tick 20, and motionY drops by 0.05 only after each
        // move.
        super.m_8119_();
        
        // Age the entity
        this.age++;
        
        // Remove if too old or inside an air block
        if (this.age >= this.maxAge || this.m_9236_().m_46859_(BlockPos.m_274561_(this.m_20185_(), this.m_20186_(), this.m_20189_()))) {
            this.m_146870_();
            return;
        }
        
        // Move towards target
        this.m_6034_(this.m_20185_() + this.motionX, this.m_20186_() + this.motionY, this.m_20189_() + this.motionZ);
        
        // Apply gravity
        this.motionY -= 0.05;
        
        // Send particles to players in range
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            for (ServerPlayer player : serverLevel.m_6907_()) {
                // The squared distance is compared with 4E06, which gives a 2000-block radius
                // since 2000 squared is 4,000,000.
                if (player.m_20275_(this.m_20185_(), this.m_20186_(), this.m_20189_()) <= 4E06) {
                    serverLevel.m_8624_(player, ParticleTypes.f_175830_, true, 
                        this.m_20185_(), this.m_20186_(), this.m_20189_(), 
                        1, 0.0, 0.0, 0.0, 0.0);
                    // Add smoke particle
                    serverLevel.m_8624_(player, ModParticles.SMOKE_PARTICLE.get(), true, 
                        this.m_20185_() + (this.m_9236_().f_46441_.m_188500_() - 0.5) * 0.2,
                        this.m_20186_() + (this.m_9236_().f_46441_.m_188500_() - 0.5) * 0.2,
                        this.m_20189_() + (this.m_9236_().f_46441_.m_188500_() - 0.5) * 0.2, 
                        1, 0.0, 0.0, 0.0, 0.0);
                }
            }
        }
    }
    
    @Override
    protected void m_8097_() {
        // No data to sync for sparks
    }
    
    @Override
    protected void m_7378_(CompoundTag compound) {
        // Motion and target are not restored, so a loaded spark keeps zero motion and resumes
        // counting from its saved age.
        this.age = compound.m_128451_("Age");
        this.maxAge = compound.m_128451_("MaxAge");
    }
    
    @Override
    protected void m_7380_(CompoundTag compound) {
        compound.m_128405_("Age", this.age);
        compound.m_128405_("MaxAge", this.maxAge);
    }
    
    @Override
    public boolean m_6000_(double x, double y, double z) {
        return true;
    }
    
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Use the NetworkHooks method to get the proper entity spawning packet
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
