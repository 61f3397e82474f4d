// Stand-in for Minecraft 1.20.1 (see README): a sprite, by the texture it comes from.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name) {
}
