// Stand-in for Minecraft 1.20.1 (see README): a pillager, which stands where it is put.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Pillager extends LivingEntity {
    public Pillager(Level level) {
        super(EntityType.PILLAGER, level, 24);
    }
}
