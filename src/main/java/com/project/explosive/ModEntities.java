/*
 * Queues four entity types in a deferred register under the mod id. Each supplier pairs a class's
 * (EntityType, Level) constructor with builder settings, and the type is created only when the mod
 * event bus fires registration. SparkEntity's and TrailEntity's longer constructors and the
 * renderers in ExampleMod fetch these types through get(), so registration must have run first.
 */
package com.project.explosive;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = 
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ExampleMod.MODID);

    public static final RegistryObject<EntityType<SmallBombEntity>> SMALL_BOMB = ENTITY_TYPES.register("small_bomb",
            () -> EntityType.Builder.<SmallBombEntity>m_20704_(SmallBombEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(16)
                    .m_20717_(10)
                    .m_20712_("small_bomb"));

    public static final RegistryObject<EntityType<BigBombEntity>> BIG_BOMB = ENTITY_TYPES.register("big_bomb",
            () -> EntityType.Builder.<BigBombEntity>m_20704_(BigBombEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(16)
                    .m_20717_(10)
                    .m_20712_("big_bomb"));
                    
    /**
     * Spark and trail pass 0.1 and 1 where both bombs pass 0.25 and 10, and in every entry the
     * final string matches the registry id.
     */
    public static final RegistryObject<EntityType<SparkEntity>> SPARK = ENTITY_TYPES.register("spark",
            () -> EntityType.Builder.<SparkEntity>m_20704_(SparkEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20712_("spark"));
                    
    public static final RegistryObject<EntityType<TrailEntity>> TRAIL = ENTITY_TYPES.register("trail",
            () -> EntityType.Builder.<TrailEntity>m_20704_(TrailEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20712_("trail"));
}
