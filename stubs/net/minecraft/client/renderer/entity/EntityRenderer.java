// Stand-in for Minecraft 1.20.1 (see README): an entity type's renderer; the base draws nothing of its own.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** The game's check before drawing: the entity's own. */
    public boolean shouldRender(T entity, double camX, double camY, double camZ) {
        // The game also needs the box in view.
        return entity.m_6000_(camX, camY, camZ);
    }

    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
    }

    public abstract ResourceLocation m_5478_(T entity);
}
