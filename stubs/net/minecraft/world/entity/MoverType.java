// Stand-in for Minecraft 1.20.1 (see README): who moves an entity.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
