package com.project.explosive.client;

import com.project.explosive.ModItems;
import com.project.explosive.SmallBombEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * Draws the small bomb as the small bomb item.
 */
public class SmallBombRenderer extends BombRenderer<SmallBombEntity> {
    /**
     * Bound to ModItems.SMALL_BOMB, so the bomb looks like that item.
     */
    public SmallBombRenderer(EntityRendererProvider.Context context) {
        super(context, ModItems.SMALL_BOMB);
    }
}
