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

/**
 * Places a small bomb wherever the player is looking, up to 600 blocks away, whether used on a
 * block or in the air.
 */
public class SmallBombItem extends Item {
    
    /**
     * Uses the item properties exactly as given.
     */
    public SmallBombItem(Item.Properties properties) {
        super(properties);
    }
    
    /**
     * Runs when used on a block; it ignores the clicked face and raycasts from the eyes, just as
     * use in the air does.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // The spawn happens on the server side only; clients return SUCCESS so that they do not
        // also send a use in the air, which would spawn a second bomb.
        Level level = context.m_43725_();
        // The player can be null when a non-player uses the item, and then nothing spawns.
        Player player = context.m_43723_();
        
        // Gate on server-side and a present player before spawning.
        if (!level.f_46443_ && player != null) {
            // Spawn at the looked-at target and return the result.
            return spawnBombAtTarget(level, player, context.m_43722_());
        }
        
        // Client side, or no player.
        return level.f_46443_ ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
    
    /**
     * Use in the air also goes through the long raycast.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // On the client or after a miss, the code falls through to pass.
        if (!level.f_46443_ && player != null) {
            // The held stack, which is shrunk in place when a bomb spawns.
            ItemStack itemStack = player.m_21120_(hand);
            
            // Try to spawn the bomb at the target location
            InteractionResult result = spawnBombAtTarget(level, player, itemStack);
            
            // The item has already been consumed when the bomb was spawned
            if (result == InteractionResult.SUCCESS) {
                // Success tells the game the use was handled; the stack is already reduced.
                return InteractionResultHolder.m_19090_(itemStack);
            }
        }
        
        // Reached on the client and on a miss.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }
    
    /**
     * Returns SUCCESS only when the ray hits a block within 600 blocks; a miss spawns nothing and
     * uses no item.
     */
    private InteractionResult spawnBombAtTarget(Level level, Player player, ItemStack itemStack) {
        // Get the player's look vector
        Vec3 eyePos = player.m_146892_();
        // A unit look vector, so scaling by 600 gives a ray 600 blocks long.
        Vec3 lookVec = player.m_20252_(1.0F);
        
        // Calculate the end of the ray (up to 600 blocks away)
        Vec3 endPos = eyePos.m_82520_(lookVec.f_82479_ * 600.0D, lookVec.f_82480_ * 600.0D, lookVec.f_82481_ * 600.0D);
        
        // Create a ClipContext to check for blocks along the way
        ClipContext clipContext = new ClipContext(
            eyePos, 
            endPos,
            ClipContext.Block.OUTLINE, 
            ClipContext.Fluid.NONE, 
            player
        );
        
        // Check if we actually hit anything
        BlockHitResult hitResult = level.m_45547_(clipContext);
        
        // If we didn't hit any solid block, don't spawn the bomb
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            // The exact hit point, which usually lies on a block face.
            Vec3 hitPos = hitResult.m_82450_();
            
            // Get the block position we hit
            BlockPos blockPos = BlockPos.m_274446_(hitPos);
            
            // Calculate delay based on squared distance to target
            double distanceSqr = player.m_20275_(hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_);
            // The value is the squared distance, so the delay is a tenth of it clamped to 10 to
            // 100 ticks; e.g. 20 blocks gives 400 / 10 = 40 ticks, and beyond about 31.6 blocks
            // the delay is always 100.
            int delayTicks = (int) Math.max(10, Math.min(100, distanceSqr / 10));
            
            // Create the bomb entity at the hit position with the specified delay
            SmallBombEntity bombEntity = new SmallBombEntity(level, blockPos, delayTicks);
            // Spawned on the server and sent to clients by the entity's tracking.
            level.m_7967_(bombEntity);
            
            // Consume the item unless the player is in creative mode
            if (!player.m_7500_()) {
                // Creative players keep the item.
                itemStack.m_41774_(1);
            }
            
            // Spawn succeeded.
            return InteractionResult.SUCCESS;
        }
        
        // If we didn't hit a block, don't spawn the bomb
        return InteractionResult.PASS;
    }
}
