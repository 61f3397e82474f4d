/*
 * Turns an item use into a timed bomb placed where the player's view ray meets a block. Both
 * overridden entry points route to spawnBombAtTarget. It casts a ray from the eye, spawns a
 * BigBombEntity at the hit with a fuse scaled by squared distance, and calls m_41774_(1) on the
 * stack unless m_7500_ is true. A miss yields PASS with nothing spawned.
 */
package com.project.explosive;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class BigBombItem extends Item {
    
    public BigBombItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Spawns only when f_46443_ is false and a player is present. The client answers SUCCESS, so
     * it does not go on to send a use in the air as well; otherwise PASS with no spawn and no
     * stack change.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player player = context.m_43723_();
        
        if (!level.f_46443_ && player != null) {
            return spawnBombAtTarget(level, player, context.m_43722_());
        }
        
        return level.f_46443_ ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Mirrors the path above but takes the stack from the hand. Only a SUCCESS from
        // spawnBombAtTarget leads to m_19090_; a miss, or f_46443_ being true, falls through to
        // m_19098_ with the same stack.
        if (!level.f_46443_ && player != null) {
            ItemStack itemStack = player.m_21120_(hand);
            
            InteractionResult result = spawnBombAtTarget(level, player, itemStack);
            if (result == InteractionResult.SUCCESS) {
                return InteractionResultHolder.m_19090_(itemStack);
            }
        }
        
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }
    
    private InteractionResult spawnBombAtTarget(Level level, Player player, ItemStack itemStack) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookDirection = player.m_20252_(1.0F);
        // The end point is eyePos plus 600 times each look component, so the ray reaches 600 times
        // the look vector's length.
        Vec3 endPos = eyePos.m_82520_(lookDirection.f_82479_ * 600, lookDirection.f_82480_ * 600, lookDirection.f_82481_ * 600);
        // With Fluid.NONE, fluids never stop the ray, and blocks are tested by their OUTLINE
        // shape.
        ClipContext clipContext = new ClipContext(
                eyePos,
                endPos,
                ClipContext.Block.OUTLINE,
                ClipContext.Fluid.NONE,
                player
        );
        
        BlockHitResult hitResult = level.m_45547_(clipContext);
        
        // Anything other than MISS spawns a bomb; otherwise neither the world nor the stack
        // changes.
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            Vec3 hitVec = hitResult.m_82450_();
            BlockPos targetPos = BlockPos.m_274446_(hitVec);

            double distanceSqr = player.m_20275_(hitVec.f_82479_, hitVec.f_82480_, hitVec.f_82481_);
            // Example: a squared distance of 437 gives 43.7, truncated to 43 ticks. A squared
            // distance of 50 gives 5, raised to 10. Anything from 1000 up (about 31.6 blocks) is
            // capped at 100.
            int fuseTime = (int) Math.max(10, Math.min(100, distanceSqr / 10)); // 10-100 ticks based on squared distance
            
            BigBombEntity bombEntity = new BigBombEntity(level, targetPos, fuseTime);
            level.m_7967_(bombEntity);

            if (!player.m_7500_()) {
                itemStack.m_41774_(1);
            }
            
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }
}
