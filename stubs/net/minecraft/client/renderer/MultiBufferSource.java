// Stand-in for Minecraft 1.20.1 (see README): the vertex buffers a frame draws into; nothing is drawn here.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
