// Stand-in for Minecraft 1.20.1 (see README): a player's use of the held item on a block.
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Level level;
    private final Player player;
    private final ItemStack stack;
    private final BlockHitResult hitResult;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hitResult) {
        this(player.m_9236_(), player, hand, hitResult);
    }

    /** The use as the given side sees it: the client's own level, or the server's. */
    public UseOnContext(Level level, Player player, InteractionHand hand, BlockHitResult hitResult) {
        this.level = level;
        this.player = player;
        this.stack = player.m_21120_(hand);
        this.hitResult = hitResult;
    }

    public Level m_43725_() {
        return level;
    }

    public Player m_43723_() {
        return player;
    }

    public ItemStack m_43722_() {
        return stack;
    }

    public BlockHitResult getHitResult() {
        return hitResult;
    }
}
