/*
 * Draws a bomb entity as an item: each draw asks the game's item renderer to draw the supplied
 * item at the entity's pose, then lets the base entity renderer run. Subclasses only choose which
 * item supplier to pass in.
 */
package com.project.explosive.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Supplier;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Draws a bomb as its own item at the entity, through the game's item renderer.
 */
public class BombRenderer<T extends Entity> extends EntityRenderer<T> {
    private final ItemRenderer itemRenderer;
    /**
     * The supplier is kept unresolved and get() runs at each draw, so the item only has to be
     * registered by then, not when the renderer is built.
     */
    private final Supplier<Item> item;

    protected BombRenderer(EntityRendererProvider.Context context, Supplier<Item> item) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.item = item;
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Drawn in the ground display context, at the pose the caller set up and with the light
        // value the caller passed in.
        itemRenderer.m_269128_(item.get().m_7968_(), ItemDisplayContext.GROUND, packedLight, OverlayTexture.f_118083_,
                poseStack, buffer, entity.m_9236_(), entity.m_19879_());
        super.m_7392_(entity, yaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return TextureAtlas.f_118259_;
    }
}
