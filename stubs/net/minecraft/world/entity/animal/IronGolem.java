// Stand-in for Minecraft 1.20.1 (see README): an iron golem, which stands where it is put.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class IronGolem extends LivingEntity {
    public IronGolem(Level level) {
        super(EntityType.IRON_GOLEM, level, 100);
    }
}
