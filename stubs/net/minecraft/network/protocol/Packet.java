// Stand-in for Minecraft 1.20.1 (see README): a network packet; nothing goes over a wire here.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
