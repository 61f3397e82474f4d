/*
 * Defines a block base that may emit a puff of the mod's smoke particle when placed, plus three
 * block types that inherit it unchanged. On placement the base first runs the parent behaviour.
 * Then, only when f_46443_ is false, it draws a random number and calls emitSmokeParticles if the
 * draw is below 0.1.
 */
package com.project.explosive;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class DeadBlocks {
    /**
     * Subclasses get the smoke behaviour by extending this class; emitSmokeParticles is protected
     * so they can reuse or override it.
     */
    public static class DeadBlockBase extends Block {
        public DeadBlockBase(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
            super.m_6402_(level, pos, state, placer, stack);
            // The cast to ServerLevel below is reached only on this branch, after f_46443_ has
            // been checked.
            if (!level.f_46443_ && level.f_46441_.m_188500_() < 0.1) {
                emitSmokeParticles((ServerLevel) level, pos);
            }
        }

        /**
         * Sends five smoke particles from just above the block's top centre. Each one lands within
         * ±0.25 horizontally and 0 to 0.5 upward. Its velocity is ±0.05 horizontally and 0 to 0.1
         * upward, passed with a count of 0 and a speed of 1.0 so that it is taken as the motion.
         */
        protected void emitSmokeParticles(ServerLevel level, BlockPos pos) {
            // The base point is the centre of the block's top face: x and z are shifted by 0.5 and
            // y by a full block.
            double x = pos.m_123341_() + 0.5;
            double y = pos.m_123342_() + 1.0;
            double z = pos.m_123343_() + 0.5;

            for (int i = 0; i < 5; i++) {
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                double offsetY = level.f_46441_.m_188500_() * 0.5;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.5;

                // Offset and velocity use separate draws, so a particle's motion is unrelated to
                // where it appears; each puff takes six draws from f_46441_.
                double velX = (level.f_46441_.m_188500_() - 0.5) * 0.1;
                double velY = level.f_46441_.m_188500_() * 0.1;
                double velZ = (level.f_46441_.m_188500_() - 0.5) * 0.1;

                level.m_8767_(
                        ModParticles.SMOKE_PARTICLE.get(),
                        x + offsetX,
                        y + offsetY,
                        z + offsetZ,
                        0,
                        velX,
                        velY,
                        velZ,
                        1.0
                );
            }
        }
    }

    /**
     * This and the next two classes add nothing beyond a constructor, so each behaves exactly like
     * DeadBlockBase.
     */
    public static class DeadDirtBlock extends DeadBlockBase {
        public DeadDirtBlock(BlockBehaviour.Properties properties) {
            super(properties);
        }
    }

    public static class DeadPlanksBlock extends DeadBlockBase {
        public DeadPlanksBlock(BlockBehaviour.Properties properties) {
            super(properties);
        }
    }

    public static class DeadOakLogBlock extends DeadBlockBase {
        public DeadOakLogBlock(BlockBehaviour.Properties properties) {
            super(properties);
        }
    }
}
