// Stand-in for Forge 47 (see README): the logical side.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
