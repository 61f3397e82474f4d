// Stand-in for Minecraft 1.20.1 (see README): the type of a registry, named by its ResourceKey; entries live in ForgeRegistry.
package net.minecraft.core;

public interface Registry<T> {
}
