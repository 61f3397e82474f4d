// Stand-in for Minecraft 1.20.1 (see README): the result of using an item.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, PASS
}
