// Stand-in for Minecraft 1.20.1 (see README): a ray to clip against the blocks of a level.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    final Vec3 from;
    final Vec3 to;

    /**
     * The block, fluid and entity arguments are ignored here.
     */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    /** Which shape of a block stops the ray: its outline. */
    public enum Block {
        OUTLINE
    }

    /** Which fluids stop the ray: none, so it passes through water. */
    public enum Fluid {
        NONE
    }
}
