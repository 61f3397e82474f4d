package com.project.explosive.client;

import com.project.explosive.TrailEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws nothing of its own: a trail is seen through the particles it sends.
 */
public class TrailRenderer extends EntityRenderer<TrailEntity> {
    /**
     * Only the texture is overridden, so nothing of this entity's own is drawn.
     */
    public TrailRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(TrailEntity entity) {
        // The base class requires a texture even though this renderer draws nothing with it.
        return TextureAtlas.f_118260_;
    }
}
