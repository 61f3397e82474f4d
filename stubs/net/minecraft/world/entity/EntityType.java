// Stand-in for Minecraft 1.20.1 (see README): an entity type: its factory and its size.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<ServerPlayer> PLAYER = vanilla("player", 0.6F, 1.8F);
    public static final EntityType<Villager> VILLAGER = vanilla("villager", 0.6F, 1.95F);
    public static final EntityType<IronGolem> IRON_GOLEM = vanilla("iron_golem", 1.4F, 2.7F);
    public static final EntityType<Pillager> PILLAGER = vanilla("pillager", 0.6F, 1.95F);
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = vanilla("falling_block", 0.98F, 0.98F);

    private final EntityFactory<T> factory;
    public final float width;
    public final float height;

    private EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, float width, float height) {
        // Vanilla types get a null factory here, so create throws for them; the game's builds the
        // entity.
        EntityType<T> type = new EntityType<>(null, width, height);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(name), type);
        return type;
    }

    public T create(Level level) {
        return factory.m_20721_(this, level);
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            // The category is dropped here; the game's type keeps it.
            return new Builder<>(factory);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * This and the next method ignore their value here; the game's type keeps both.
         */
        public Builder<T> m_20702_(int range) {
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, width, height);
        }
    }
}
