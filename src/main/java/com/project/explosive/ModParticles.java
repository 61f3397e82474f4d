/*
 * Queues six particle types in a deferred register under the mod id, which ExampleMod attaches to
 * the mod event bus. SparkEntity and TrailEntity send SMOKE_PARTICLE from the server through
 * get().
 */
package com.project.explosive;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = 
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, ExampleMod.MODID);
    
    // Register particle types
    public static final RegistryObject<SimpleParticleType> RED_WIND = PARTICLES.register("fire",
            () -> new SimpleParticleType(false));
    
    /**
     * The string, not the field name, is the id that is joined to the mod id, so BLACK_WHITE_TRAIL
     * is known in the game as "trail", just as RED_WIND is "fire" and BIGBOMBS_PARTICLE is "bomb".
     */
    public static final RegistryObject<SimpleParticleType> BLACK_WHITE_TRAIL = PARTICLES.register("trail",
            () -> new SimpleParticleType(false));
    
    public static final RegistryObject<SimpleParticleType> SMOKE_PARTICLE = PARTICLES.register("smoke",
            () -> new SimpleParticleType(false));
    
    public static final RegistryObject<SimpleParticleType> GRAY_BLUE_WHITE_PARTICLE = PARTICLES.register("ash",
            () -> new SimpleParticleType(false));
    
    public static final RegistryObject<SimpleParticleType> WATER_SPLASH_PARTICLE = PARTICLES.register("splash",
            () -> new SimpleParticleType(false));
            
    public static final RegistryObject<SimpleParticleType> BIGBOMBS_PARTICLE = PARTICLES.register("bomb",
            () -> new SimpleParticleType(false));
}
