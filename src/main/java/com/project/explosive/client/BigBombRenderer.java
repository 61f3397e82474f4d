package com.project.explosive.client;

import com.project.explosive.BigBombEntity;
import com.project.explosive.ModItems;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * Draws the big bomb as the big bomb item.
 */
public class BigBombRenderer extends BombRenderer<BigBombEntity> {
    /**
     * Bound to ModItems.BIG_BOMB, so the bomb looks like that item.
     */
    public BigBombRenderer(EntityRendererProvider.Context context) {
        super(context, ModItems.BIG_BOMB);
    }
}
