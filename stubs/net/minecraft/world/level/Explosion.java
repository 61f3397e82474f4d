// Stand-in for Minecraft 1.20.1 (see README): a recorded explosion; it destroys nothing.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record Explosion(Entity source, Vec3 position, float power) {
}
