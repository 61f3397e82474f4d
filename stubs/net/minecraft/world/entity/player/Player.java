// Stand-in for Minecraft 1.20.1 (see README): a player, with the stack in the main hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /**
     * One stack serves both hands, unlike Minecraft, which keeps a separate off-hand slot.
     */
    private ItemStack mainHand = ItemStack.EMPTY;

    protected Player(EntityType<? extends Player> type, Level level) {
        super(type, level, 20);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return mainHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        mainHand = stack;
    }

    public abstract boolean m_7500_();

    @Override
    protected float eyeHeight() {
        return 1.62F;
    }
}
