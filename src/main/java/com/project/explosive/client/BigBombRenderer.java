package com.project.explosive.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.project.explosive.BigBombEntity;
import com.project.explosive.ModItems;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Draws the big bomb as its own item at the entity.
 */
public class BigBombRenderer extends EntityRenderer<BigBombEntity> {
    private final ItemRenderer itemRenderer;

    public BigBombRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(BigBombEntity entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        itemRenderer.m_269128_(ModItems.BIG_BOMB.get().m_7968_(), ItemDisplayContext.GROUND, packedLight,
                OverlayTexture.f_118083_, poseStack, buffer, entity.m_9236_(), entity.m_19879_());
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(BigBombEntity entity) {
        return TextureAtlas.f_118259_;
    }
}
