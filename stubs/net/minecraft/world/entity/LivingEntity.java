// Stand-in for Minecraft 1.20.1 (see README): a living entity: health, hurt and the game's knockback.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level, float maxHealth) {
        super(type, level);
        this.health = maxHealth;
    }

    public float getHealth() {
        return health;
    }

    /** Takes the amount off; at 0 the entity is dead and takes no more. */
    public boolean m_6469_(DamageSource source, float amount) {
        if (invulnerable || health <= 0) {
            return false;
        }
        health = Math.max(0, health - amount);
        return true;
    }

    /** The game's knockback: pushes the entity against the direction (x, z) given. */
    public void m_147240_(double strength, double x, double z) {
        // No knockback resistance here; the game's iron golem, at 1.0, is never pushed.
        if (strength <= 0) {
            return;
        }
        Vec3 old = m_20184_();
        Vec3 push = new Vec3(x, 0, z).m_82541_().m_82490_(strength);
        boolean onGround = !m_9236_().m_46859_(BlockPos.m_274561_(m_20185_(), m_20186_() - 0.01, m_20189_()));
        m_20334_(old.f_82479_ / 2 - push.f_82479_,
                onGround ? Math.min(0.4, old.f_82480_ / 2 + strength) : old.f_82480_,
                old.f_82481_ / 2 - push.f_82481_);
    }
}
