// Stand-in for Minecraft 1.20.1 (see README): the vanilla particle types the mod sends.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleTypes {
    public static final SimpleParticleType f_123747_ = register("flash");
    public static final SimpleParticleType f_123762_ = register("smoke");
    public static final SimpleParticleType f_123769_ = register("splash");
    public static final SimpleParticleType f_123810_ = register("end_rod");
    public static final SimpleParticleType f_123812_ = register("explosion_emitter");
    public static final SimpleParticleType f_123813_ = register("explosion");
    public static final SimpleParticleType f_123815_ = register("firework");
    public static final SimpleParticleType f_175827_ = register("glow");
    public static final SimpleParticleType f_175830_ = register("electric_spark");

    private static SimpleParticleType register(String name) {
        // Always false here; the game passes true for explosion and explosion_emitter, and this
        // stub's ParticleType ignores it anyway.
        SimpleParticleType type = new SimpleParticleType(false);
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation(name), type);
        return type;
    }
}
