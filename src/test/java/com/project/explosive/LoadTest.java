/*
 * Loads the game once for the whole class and checks what loading left behind: registry entries,
 * config values, the network channel, log lines, creative tabs and renderers. load starts the
 * world while System.err is captured, and it keeps the text in log and the player for all tests to
 * share.
 */
package com.project.explosive;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.project.explosive.client.BigBombRenderer;
import com.project.explosive.client.SmallBombRenderer;
import com.project.explosive.client.SparkRenderer;
import com.project.explosive.client.TrailRenderer;
import com.project.explosive.network.ModNetwork;
import com.project.explosive.network.ScreenShakePacket;

import example.Start;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadTest {
    private static String log;
    private static ServerPlayer player;

    @BeforeAll
    static void load() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            player = Start.world(20, false);
        } finally {
            System.setErr(err);
        }
        // Every log line checked below must have gone to System.err during the load.
        log = out.toString();
    }

    private static Set<String> modEntries(IForgeRegistry<?> registry) {
        // Keeps keys whose m_135827_ equals ExampleMod.MODID and returns their m_135815_ parts as
        // a set, so order and other mods' entries are ignored.
        return registry.getKeys().stream().filter(key -> key.m_135827_().equals(ExampleMod.MODID))
                .map(ResourceLocation::m_135815_).collect(Collectors.toSet());
    }

    @Test
    void loadingRegistersEverythingLoadsTheConfigAndSetsUp() {
        // These sets must match exactly, so an extra or a missing registration fails the test.
        assertEquals(Set.of("small_bomb", "big_bomb", "spark", "trail"), modEntries(ForgeRegistries.ENTITY_TYPES));
        assertEquals(Set.of("fire", "trail", "smoke", "ash", "splash", "bomb"), modEntries(ForgeRegistries.PARTICLE_TYPES));
        assertEquals(Set.of("dead_dirt", "dead_plank", "dead_oak_log"), modEntries(ForgeRegistries.BLOCKS));
        assertEquals(Set.of("big_bomb", "small_bomb", "dead_dirt", "dead_plank", "dead_oak_log"), modEntries(ForgeRegistries.ITEMS));
        // The tab is looked up by its full key in the tab registry, and it must be the very object
        // the mod holds.
        assertSame(ExampleMod.PROJECT_EXPLOSIVE_TAB.get(),
                ForgeRegistry.of(Registries.f_279569_).entries().get(new ResourceLocation(ExampleMod.MODID, "project_explosive")));
        // The spec's default, not the field's initial value: the loaded config was copied in.
        assertEquals(2.5, Config.particleSizeMultiplier);
        // Passes only if the channel accepts a ScreenShakePacket sent to the loaded player.
        assertDoesNotThrow(() -> ModNetwork.SIMPLE_CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ScreenShakePacket(0.0F, 0)));
        // Each message must appear somewhere in the captured output, and their order is not
        // checked.
        for (String line : List.of("Initializing Project: Explosive mod", "DIRT BLOCK >> minecraft:dirt", "Network packets registered successfully",
                "HELLO FROM CLIENT SETUP", "MINECRAFT NAME >> Dev", "HELLO from server starting")) {
            assertTrue(log.contains(line), line);
        }
    }

    @Test
    void theModsTabListsItsItemsInOrderAndTheCombatTabGetsTheBombs() {
        CreativeModeTab tab = ExampleMod.PROJECT_EXPLOSIVE_TAB.get();
        // Display order is fixed: the two bombs come first, then the three dead blocks.
        assertEquals(List.of(ModItems.BIG_BOMB.get(), ModItems.SMALL_BOMB.get(), ModItems.DEAD_DIRT.get(), ModItems.DEAD_PLANKS.get(),
                ModItems.DEAD_OAK_LOG.get()), tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertSame(ModItems.BIG_BOMB.get(), tab.getIconItem().getItem());
        // The combat tab is looked up by the one-part key "combat", and it must list only the two
        // bombs, big before small.
        CreativeModeTab combat = ForgeRegistry.of(Registries.f_279569_).entries().get(new ResourceLocation("combat"));
        assertEquals(List.of(ModItems.BIG_BOMB.get(), ModItems.SMALL_BOMB.get()), combat.getDisplayItems().stream().map(ItemStack::getItem).toList());
    }

    @Test
    void eachEntityTypeHasItsRendererAndABombIsDrawnAsItsItem() {
        Minecraft client = Minecraft.m_91087_();
        // Each of the four entity types must map to its own renderer class.
        assertInstanceOf(BigBombRenderer.class, client.renderers.get(ModEntities.BIG_BOMB.get()));
        assertInstanceOf(SmallBombRenderer.class, client.renderers.get(ModEntities.SMALL_BOMB.get()));
        assertInstanceOf(SparkRenderer.class, client.renderers.get(ModEntities.SPARK.get()));
        assertInstanceOf(TrailRenderer.class, client.renderers.get(ModEntities.TRAIL.get()));
        // Two bombs are placed a block apart at y 70 in the shared world before one frame is
        // drawn.
        Play.add(new BigBombEntity(player.m_9236_(), 5.5, 70.0, 0.5));
        Play.add(new SmallBombEntity(player.m_9236_(), 6.5, 70.0, 0.5));
        client.frame();
        // Each bomb must reach the item renderer as its own item exactly once in that frame.
        assertEquals(1, client.itemRenderer.drawn.get(ModItems.BIG_BOMB.get()));
        assertEquals(1, client.itemRenderer.drawn.get(ModItems.SMALL_BOMB.get()));
    }
}
