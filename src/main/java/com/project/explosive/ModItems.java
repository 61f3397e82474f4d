/*
 * Queues the mod's items: two bomb items with their own classes and three BlockItems that wrap the
 * blocks from ModBlocks. ExampleMod registers ITEMS on the mod event bus and lists these
 * RegistryObjects in its creative tabs.
 */
package com.project.explosive;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = 
            DeferredRegister.create(ForgeRegistries.ITEMS, ExampleMod.MODID);
            
    // Register the big bomb
    public static final RegistryObject<Item> BIG_BOMB = ITEMS.register("big_bomb", 
            () -> new BigBombItem(new Item.Properties()));
    
    // Register the small bomb
    public static final RegistryObject<Item> SMALL_BOMB = ITEMS.register("small_bomb",
            () -> new SmallBombItem(new Item.Properties()));
            
    // Register dead block items
    public static final RegistryObject<Item> DEAD_DIRT = ITEMS.register("dead_dirt",
            () -> new BlockItem(ModBlocks.DEAD_DIRT.get(), new Item.Properties()));
            
    /**
     * Each BlockItem supplier calls get() on its block, which works only once blocks are
     * registered. Reusing the block's id, here "dead_plank", keeps the item and block names
     * paired.
     */
    public static final RegistryObject<Item> DEAD_PLANKS = ITEMS.register("dead_plank",
            () -> new BlockItem(ModBlocks.DEAD_PLANKS.get(), new Item.Properties()));
            
    public static final RegistryObject<Item> DEAD_OAK_LOG = ITEMS.register("dead_oak_log",
            () -> new BlockItem(ModBlocks.DEAD_OAK_LOG.get(), new Item.Properties()));
}
