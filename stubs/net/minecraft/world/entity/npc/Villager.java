// Stand-in for Minecraft 1.20.1 (see README): a villager, which stands where it is put.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Villager extends LivingEntity {
    public Villager(Level level) {
        super(EntityType.VILLAGER, level, 20);
    }
}
