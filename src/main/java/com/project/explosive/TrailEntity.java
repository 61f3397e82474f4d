/*
 * Runs a slow drifting trail that heads for the centre of a target block, sinks under a very light
 * pull and, on the server, sends one jittered smoke particle to every player in range each tick.
 * The tick follows the same order as SparkEntity's, but keeps the entity only while its block is
 * air. Only age and maxAge are saved.
 */
package com.project.explosive;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class TrailEntity extends Entity {
    private int age;
    private int maxAge;
    private BlockPos targetPos;
    private double motionX;
    private double motionY;
    private double motionZ;
    private double originX;
    private double originY;
    private double originZ;
    
    public TrailEntity(EntityType<? extends TrailEntity> entityType, Level level) {
        super(entityType, level);
        this.age = 0;
        // This value is drawn for every instance, including ones the registry creates, and loading
        // saved data overwrites it.
        this.maxAge = 40 + this.m_9236_().f_46441_.m_188503_(40); // 40-79 ticks
        this.f_19794_ = true;
    }
    
    public TrailEntity(Level level, double x, double y, double z, BlockPos targetPos) {
        this(ModEntities.TRAIL.get(), level);
        this.m_6034_(x, y, z);
        
        // Store the origin position
        this.originX = x;
        this.originY = y;
        this.originZ = z;
        
        // Calculate initial motion towards target
        this.targetPos = targetPos;
        
        // The trail aims at the block centre: from (2.5, 64.5, 2.5) toward block (2, 68, 5) the
        // offset is (0, 4, 3) and the distance is 5, so a speed of 0.2 yields a motion of (0,
        // 0.16, 0.12).
        double dx = targetPos.m_123341_() + 0.5 - x;
        double dy = targetPos.m_123342_() + 0.5 - y;
        double dz = targetPos.m_123343_() + 0.5 - z;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        
        // The distance is zero only when the start sits exactly on the target block's centre, and
        // the fallback then drifts each axis by a value in [-0.05, 0.05).
        if (distance > 0) {
            double speed = 0.1 + this.m_9236_().f_46441_.m_188500_() * 0.2; // 0.1-0.3 speed (slower)
            this.motionX = dx / distance * speed;
            this.motionY = dy / distance * speed;
            this.motionZ = dz / distance * speed;
        } else {
            // If target is the same position, move randomly
            this.motionX = (this.m_9236_().f_46441_.m_188500_() - 0.5) * 0.1;
            this.motionY = (this.m_9236_().f_46441_.m_188500_() - 0.5) * 0.1;
            // Z drift.
            this.motionZ = (this.m_9236_().f_46441_.m_188500_() - 0.5) * 0.1;
        }
    }
    
    @Override
    public void m_8119_() {
        // The 0.005 pull is applied after each move, so motionY falls by 0.2 over a 40-tick life,
        // and a level trail at speed 0.2 ends up sinking about as fast as it travels sideways.
        super.m_8119_();
        
        // Age the entity
        this.age++;
        
        // Remove if too old or no longer inside an air block
        if (this.age >= this.maxAge || !this.m_9236_().m_46859_(BlockPos.m_274561_(this.m_20185_(), this.m_20186_(), this.m_20189_()))) {
            // The air test is negated, so a trail spawned inside a non-air block is removed on its
            // first tick.
            this.m_146870_();
            return;
        }
        
        // Move towards target
        this.m_6034_(this.m_20185_() + this.motionX, this.m_20186_() + this.motionY, this.m_20189_() + this.motionZ);
        
        // Apply gravity
        this.motionY -= 0.005; // Very light gravity
        
        // Send smoke particles to players in range
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            for (ServerPlayer player : serverLevel.m_6907_()) {
                // 4E06 is a squared distance, which gives a 2000-block radius.
                if (player.m_20275_(this.m_20185_(), this.m_20186_(), this.m_20189_()) <= 4E06) {
                    // The smoke is offset by up to 0.15 on each axis around the current position.
                    serverLevel.m_8624_(player, ModParticles.SMOKE_PARTICLE.get(), true, 
                        this.m_20185_() + (this.m_9236_().f_46441_.m_188500_() - 0.5) * 0.3,
                        this.m_20186_() + (this.m_9236_().f_46441_.m_188500_() - 0.5) * 0.3,
                        this.m_20189_() + (this.m_9236_().f_46441_.m_188500_() - 0.5) * 0.3, 
                        1, 0.0, 0.0, 0.0, 0.0);
                }
            }
        }
    }
    
    @Override
    protected void m_8097_() {
        // No data to sync for trails
    }
    
    @Override
    protected void m_7378_(CompoundTag compound) {
        // Target, origin and motion are not restored, so a loaded trail keeps zero motion while
        // resuming from its saved age.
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
        return false;
    }
    
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Use the NetworkHooks method to get the proper entity spawning packet
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
