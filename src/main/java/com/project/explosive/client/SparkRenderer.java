package com.project.explosive.client;

import com.project.explosive.SparkEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws nothing of its own: a spark is seen through the particles it sends.
 */
public class SparkRenderer extends EntityRenderer<SparkEntity> {
    /**
     * Only the texture is overridden, so nothing of this entity's own is drawn.
     */
    public SparkRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(SparkEntity entity) {
        // The base class requires a texture even though this renderer draws nothing with it.
        return TextureAtlas.f_118260_;
    }
}
