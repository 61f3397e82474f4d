// Stand-in for Minecraft 1.20.1 (see README): the vanilla blocks the mod and the start use.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.ForgeRegistries;

public class Blocks {
    public static final Block f_50016_ = register("air", Properties.m_284310_().air());
    public static final Block f_50069_ = register("stone", Properties.m_284310_().m_284180_(MapColor.STONE).m_60978_(1.5F));
    public static final Block f_50752_ = register("bedrock", Properties.m_284310_().m_284180_(MapColor.STONE).m_60978_(-1.0F));
    public static final Block f_50493_ = register("dirt", Properties.m_284310_().m_284180_(MapColor.DIRT).m_60978_(0.5F));
    /**
     * Grass is DIRT-coloured here; Minecraft gives it GRASS.
     */
    public static final Block f_50440_ = register("grass_block", Properties.m_284310_().m_284180_(MapColor.DIRT).m_60978_(0.6F));
    public static final Block f_152481_ = register("dirt_path", Properties.m_284310_().m_284180_(MapColor.DIRT).m_60978_(0.65F));
    public static final Block f_49999_ = register("oak_log", Properties.m_284310_().m_284180_(MapColor.WOOD).m_60978_(2.0F));
    public static final Block f_50705_ = planks("oak_planks");
    /**
     * Every plank shares the WOOD colour here, where Minecraft gives most woods their own map
     * colour.
     */
    public static final Block f_50741_ = planks("spruce_planks");
    public static final Block f_50742_ = planks("birch_planks");
    public static final Block f_50743_ = planks("jungle_planks");
    public static final Block f_50744_ = planks("acacia_planks");
    public static final Block f_50745_ = planks("dark_oak_planks");
    public static final Block f_220865_ = planks("mangrove_planks");
    public static final Block f_271304_ = planks("cherry_planks");
    public static final Block f_244477_ = planks("bamboo_planks");
    public static final Block f_50655_ = planks("crimson_planks");
    public static final Block f_50656_ = planks("warped_planks");
    public static final Block f_49990_ = register("water", Properties.m_284310_().m_284180_(MapColor.WATER).liquid(Fluids.f_76193_));
    /**
     * No light level: glowstone and shroomlight emit light 15 in Minecraft, and here their map
     * colours are left NONE.
     */
    public static final Block f_50141_ = register("glowstone", Properties.m_284310_().m_60978_(0.3F));
    public static final Block f_50701_ = register("shroomlight", Properties.m_284310_().m_60978_(1.0F));

    private static Block planks(String name) {
        return register(name, Properties.m_284310_().m_284180_(MapColor.WOOD).m_60978_(2.0F));
    }

    private static Block register(String name, Properties properties) {
        Block block = new Block(properties);
        ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block);
        return block;
    }
}
