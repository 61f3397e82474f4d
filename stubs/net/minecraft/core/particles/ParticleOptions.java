// Stand-in for Minecraft 1.20.1 (see README): what a particle packet carries.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> m_6012_();
}
