// Stand-in for Minecraft 1.20.1 (see README): a fluid; its state is the one state a water or lava block holds.
package net.minecraft.world.level.material;

public class Fluid {
    final FluidState state = new FluidState(this);
}
