// Stand-in for Minecraft 1.20.1 (see README): how an item is displayed.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    GROUND
}
