// Stand-in for Minecraft 1.20.1 (see README): a falling block: falls, lands where it comes down, or times out.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

public class FallingBlockEntity extends Entity {
    private final BlockState blockState;
    private int time;
    public boolean f_31943_ = true;

    private FallingBlockEntity(Level level, BlockPos pos, BlockState state) {
        super(EntityType.FALLING_BLOCK, level);
        this.blockState = state;
        m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
    }

    /** A falling block of the state at the centre of pos; the block there becomes air, or its water. */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(level, pos, state);
        boolean water = level.m_8055_(pos).m_60819_().m_192917_(Fluids.f_76193_);
        level.m_7731_(pos, (water ? Blocks.f_49990_ : Blocks.f_50016_).m_49966_(), 3);
        level.m_7967_(entity);
        return entity;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = m_20184_().m_82520_(0, -0.04, 0);
        BlockPos next = BlockPos.m_274561_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        // Stops once the next position is not air and places only into air, unlike Minecraft,
        // which places into replaceable blocks and otherwise drops the block as an item; here it
        // just vanishes.
        if (motion.f_82480_ < 0 && !m_9236_().m_46859_(next)) {
            if (m_9236_().m_46859_(m_20183_())) {
                m_9236_().m_7731_(m_20183_(), blockState, 3);
            }
            m_146870_();
            return;
        }
        m_6478_(MoverType.SELF, motion);
        m_20256_(motion.m_82490_(0.98));
        if (++time > 600) {
            m_146870_();
        }
    }
}
