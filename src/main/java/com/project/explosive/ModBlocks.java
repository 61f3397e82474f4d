/*
 * Queues the mod's three dead blocks in a deferred block register under the mod id. ExampleMod
 * attaches BLOCKS to the mod event bus, and ModItems wraps each RegistryObject in a BlockItem.
 * Each supplier builds its DeadBlocks subclass only when registration fires, taking its properties
 * from a vanilla Blocks entry.
 */
package com.project.explosive;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = 
            DeferredRegister.create(ForgeRegistries.BLOCKS, ExampleMod.MODID);

    // Register the dead blocks
    public static final RegistryObject<Block> DEAD_DIRT = BLOCKS.register("dead_dirt",
        () -> new DeadBlocks.DeadDirtBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50493_)));
        
    /**
     * The id is the singular "dead_plank", and ModItems reuses it so the block and its item share
     * one name.
     */
    public static final RegistryObject<Block> DEAD_PLANKS = BLOCKS.register("dead_plank",
        () -> new DeadBlocks.DeadPlanksBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_)));
        
    public static final RegistryObject<Block> DEAD_OAK_LOG = BLOCKS.register("dead_oak_log",
        () -> new DeadBlocks.DeadOakLogBlock(BlockBehaviour.Properties.m_284310_()
            .m_284180_(Blocks.f_49999_.m_284356_())
            .m_60978_(2.0f)));
}
