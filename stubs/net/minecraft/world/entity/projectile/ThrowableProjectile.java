// Stand-in for Minecraft 1.20.1 (see README): a thrown projectile: what its path meets, then the move with drag and gravity.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Entity {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 from = new Vec3(m_20185_(), m_20186_(), m_20189_());
        Vec3 to = from.m_82520_(m_20184_().f_82479_, m_20184_().f_82480_, m_20184_().f_82481_);
        BlockHitResult block = m_9236_().firstBlock(from, to, false);
        // A block anywhere on the path wins over an entity met before it, unlike Minecraft.
        Entity entity = block == null ? m_9236_().firstEntity(this, from, to) : null;
        if (block != null) {
            m_8060_(block);
        } else if (entity != null) {
            m_5790_(new EntityHitResult(entity));
        }
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        // Drag is 0.99 even in water, where Minecraft uses 0.8.
        motion = motion.m_82490_(0.99);
        m_20334_(motion.f_82479_, motion.f_82480_ - m_7139_(), motion.f_82481_);
    }

    protected void m_8060_(BlockHitResult result) {
    }

    protected void m_5790_(EntityHitResult result) {
    }

    protected float m_7139_() {
        return 0.03F;
    }
}
