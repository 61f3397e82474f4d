// Stand-in for Minecraft 1.20.1 (see README): a block's colour on maps.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor DIRT = new MapColor(0x976D4D);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor WOOD = new MapColor(0x8F7748);
    public static final MapColor WATER = new MapColor(0x4040FF);

    public final int col;

    public MapColor(int col) {
        this.col = col;
    }
}
