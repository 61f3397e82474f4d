// Stand-in for Minecraft 1.20.1 (see README): the fluid a block state holds.
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public boolean m_192917_(Fluid fluid) {
        return this.fluid == fluid;
    }
}
