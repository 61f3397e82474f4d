// Stand-in for Minecraft 1.20.1 (see README): the renderer's matrix stack; nothing is drawn here.
package com.mojang.blaze3d.vertex;

/**
 * Holds no matrices, unlike the game's stack.
 */
public class PoseStack {
}
