// Stand-in for Minecraft 1.20.1 (see README): a block's item; used on a block it places its block on top.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    /** Places the block above the one clicked when that is replaceable, then tells the block who placed it. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // Always above the clicked block, whatever face was hit; Minecraft places against the
        // clicked face.
        BlockPos pos = context.getHitResult().m_82425_().m_7494_();
        if (!level.m_8055_(pos).m_247087_()) {
            return InteractionResult.PASS;
        }
        BlockState state = block.m_49966_();
        level.m_7731_(pos, state, 11);
        block.m_6402_(level, pos, state, context.m_43723_(), context.m_43722_());
        if (!context.m_43723_().m_7500_()) {
            context.m_43722_().m_41774_(1);
        }
        return InteractionResult.SUCCESS;
    }
}
