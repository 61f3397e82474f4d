package com.project.explosive;

import com.mojang.logging.LogUtils;
import com.project.explosive.client.BigBombRenderer;
import com.project.explosive.client.SmallBombRenderer;
import com.project.explosive.client.SparkRenderer;
import com.project.explosive.client.TrailRenderer;
import com.project.explosive.client.particle.UniversalParticle;
import com.project.explosive.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

// The value here should match an entry in the META-INF/mods.toml file
@Mod("project_explosive")
public class ExampleMod {
    public static final String MODID = "project_explosive";
    
    // Directly reference a slf4j logger
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Holds the mod's own creative tab until the mod event bus fires registration; it is bound to
     * that bus in the constructor.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);
    
    /**
     * The tab is placed after a vanilla tab and shows the big bomb as its icon; its supplier runs
     * only once items exist, so reading ModItems here is deferred.
     */
    public static final RegistryObject<CreativeModeTab> PROJECT_EXPLOSIVE_TAB =
            CREATIVE_MODE_TABS.register("project_explosive", () -> CreativeModeTab.builder()
                    .withTabsBefore(CreativeModeTabs.f_256797_)
                    .m_257737_(() -> ModItems.BIG_BOMB.get().m_7968_())
                    .m_257501_((parameters, output) -> {
                        // Display order in the tab follows the order of these calls.
                        output.m_246326_(ModItems.BIG_BOMB.get());
                        output.m_246326_(ModItems.SMALL_BOMB.get());
                        output.m_246326_(ModItems.DEAD_DIRT.get());
                        output.m_246326_(ModItems.DEAD_PLANKS.get());
                        output.m_246326_(ModItems.DEAD_OAK_LOG.get());
                    }).m_257652_());

    /**
     * Each deferred register must be bound to the mod bus here, during construction; registering
     * later misses the registry events and the get() calls then fail.
     */
    public ExampleMod(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        // Register the commonSetup method for modloading
        modEventBus.addListener(this::commonSetup);

        // Register the Deferred Register to the mod event bus so tabs get registered
        CREATIVE_MODE_TABS.register(modEventBus);

        // Register the entity types
        ModEntities.ENTITY_TYPES.register(modEventBus);
        
        // Register the particle types
        ModParticles.PARTICLES.register(modEventBus);
        
        // Register the blocks
        ModBlocks.BLOCKS.register(modEventBus);
        
        // Register the items
        ModItems.ITEMS.register(modEventBus);

        // Register ourselves for server and other game events we are interested in
        MinecraftForge.EVENT_BUS.register(this);

        // Config events are mod-bus events, so the reload listener goes on the mod bus
        modEventBus.addListener(this::onModConfigEvent);

        // Register the item to a creative tab
        modEventBus.addListener(this::addCreative);

        // Register our mod's ForgeConfigSpec so that Forge can create and load the config file for us
        context.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    /**
     * Runs once on the common setup event, on both client and server.
     */
    private void commonSetup(final FMLCommonSetupEvent event)
    {
        LOGGER.info("Initializing Project: Explosive mod");

        // Refresh configuration values
        Config.refreshConfig();
        
        // Log some configuration values
        if (Config.logDirtBlock)
            LOGGER.info("DIRT BLOCK >> {}", ForgeRegistries.BLOCKS.getKey(Blocks.f_50493_));

        // Logs the introduction text and the number side by side with no separator between them.
        LOGGER.info("{}{}", Config.magicNumberIntroduction, Config.magicNumber);

        // Prints one line per configured item, so an empty list prints nothing.
        Config.items.forEach((item) -> LOGGER.info("ITEM >> {}", item.toString()));
        
        // Log explosion configuration values
        LOGGER.info("Particle Size Multiplier: {}", Config.particleSizeMultiplier);
        // Cached values are read only after refreshConfig above, so these show the freshly loaded
        // config.
        LOGGER.info("Particle Count Multiplier: {}", Config.particleCountMultiplier);
        LOGGER.info("Center Ball Size: {}", Config.centerBallSize);
        LOGGER.info("Wind Speed Multiplier: {}", Config.windSpeedMultiplier);
        
        // Register network packets
        event.enqueueWork(() -> {
            // Packet registration is queued to run on the main thread rather than on the parallel
            // setup thread.
            ModNetwork.registerPackets();
        });
        
        LOGGER.info("Project: Explosive mod initialized successfully");
    }

    // Add the bombs to a vanilla creative tab
    private void addCreative(BuildCreativeModeTabContentsEvent event)
    {
        // Adds the two bombs to a vanilla tab as well, so they appear both there and in the mod's
        // own tab.
        if (event.getTabKey() == CreativeModeTabs.f_256797_) {
            event.accept(ModItems.BIG_BOMB);
            event.accept(ModItems.SMALL_BOMB);
        }
    }

    // You can use SubscribeEvent and let the Event Bus discover methods to call
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Registered via MinecraftForge.EVENT_BUS.register(this), so this only works while it
        // stays an instance method.
        LOGGER.info("HELLO from server starting");
    }
    
    /**
     * Kept as a hook for future commands; it currently adds nothing.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // No commands registered
    }
    
    // Listen for config changes to update explosion values
    public void onModConfigEvent(final ModConfigEvent event) {
        // Config events from every mod arrive here, so anything not under MODID is ignored.
        if (event.getConfig().getModId().equals(MODID)) {
            // Update cached configuration values
            Config.refreshConfig();
            // The cached config is refreshed on every load or reload of this mod's config,
            // whatever its type.
            LOGGER.info("Configuration reloaded");
            
            // Update explosion values if relevant configs changed
            if (event.getConfig().getType() == ModConfig.Type.COMMON) {
                // Reload values from config
                UniversalParticle.updateFromConfig();
            }
        }
    }

    // You can use EventBusSubscriber to automatically register all static methods in the class annotated with @SubscribeEvent
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents
    {
        /**
         * Only loaded on the physical client, so client-only classes such as Minecraft may be
         * referenced here.
         */
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event)
        {
            // Some client setup code
            ExampleMod.LOGGER.info("HELLO FROM CLIENT SETUP");
            // Logs a client-side value taken from the Minecraft instance.
            ExampleMod.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.m_91087_().m_91094_().m_92546_());
        }

        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            // Register the entity renderers
            event.registerEntityRenderer(ModEntities.SMALL_BOMB.get(), SmallBombRenderer::new);
            // Every entity type in ModEntities needs a renderer here, or the client fails when it
            // tries to draw it.
            event.registerEntityRenderer(ModEntities.BIG_BOMB.get(), BigBombRenderer::new);
            // The spark and trail entities are drawn by their own renderers too, besides sending
            // particles.
            event.registerEntityRenderer(ModEntities.SPARK.get(), SparkRenderer::new);
            event.registerEntityRenderer(ModEntities.TRAIL.get(), TrailRenderer::new);
        }
    }
}
