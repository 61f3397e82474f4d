// Stand-in for Forge 47 (see README): FML's part: loads the mod named in META-INF/mods.toml on a client, once, in the game's order.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final IEventBus MOD_BUS = new EventBus();
    private static final List<ModConfig> CONFIGS = new ArrayList<>();
    private static boolean loaded;

    private ModLoader() {
    }

    public static IEventBus modBus() {
        return MOD_BUS;
    }

    /** Starts the client of the given user and loads the mod into it; later calls find it loaded. */
    public static synchronized void load(String userName) throws Exception {
        if (loaded) {
            return;
        }
        loaded = true;
        Minecraft client = Minecraft.start(userName);
        URL modsToml = ModLoader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the class path");
        }
        Config mods;
        try (InputStream in = modsToml.openStream()) {
            mods = new TomlParser().parse(in);
        }
        // Reads only the first entry of the mods list, so one mod is loaded, where FML loads every
        // mod it finds.
        String modId = mods.<List<Config>>get("mods").get(0).get("modId");
        List<Class<?>> classes = classesBeside(modsToml);

        // 1. the @Mod class, with its loading context
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class"));
        modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(MOD_BUS, modId, CONFIGS));

        // 2. the event bus subscribers of this side
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber subscriber = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Ignores the annotation's modid, which FML matches against the mod, and registers a
            // class only when it lists the client side.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(c);
            }
        }

        // 3. the configs
        loadConfigs(ModConfigEvent.Loading::new);

        // 4. the registries, in the game's order
        for (ResourceKey<?> key : List.of(ForgeRegistries.BLOCKS.getRegistryKey(), ForgeRegistries.ITEMS.getRegistryKey(),
                ForgeRegistries.ENTITY_TYPES.getRegistryKey(), ForgeRegistries.PARTICLE_TYPES.getRegistryKey(), Registries.f_279569_)) {
            // Posts a RegisterEvent for these five registries only, where Forge posts one for
            // every registry.
            MOD_BUS.post(new RegisterEvent(key));
        }

        // 5. setup, common then client
        FMLCommonSetupEvent commonSetup = new FMLCommonSetupEvent();
        MOD_BUS.post(commonSetup);
        commonSetup.runWork();
        MOD_BUS.post(new FMLClientSetupEvent());
        Map<EntityType<?>, EntityRendererProvider<?>> renderers = new HashMap<>();
        MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers(renderers));
        client.createRenderers(renderers);
        MOD_BUS.post(new RegisterParticleProvidersEvent(client.particleEngine));

        // 6. the creative tabs' contents
        Class.forName(CreativeModeTabs.class.getName());
        ForgeRegistry<CreativeModeTab> tabs = ForgeRegistry.of(Registries.f_279569_);
        tabs.entries().forEach((id, tab) -> tab.buildContents(ResourceKey.m_135785_(Registries.f_279569_, id), MOD_BUS));
    }

    /** Re-reads every config file, as when one is edited while the game runs. */
    public static void reloadConfigs() throws IOException {
        // Runs only when called, where Forge reloads a config by itself when it notices the file
        // has changed.
        loadConfigs(ModConfigEvent.Reloading::new);
    }

    private static void loadConfigs(Function<ModConfig, ModConfigEvent> event) throws IOException {
        for (ModConfig config : CONFIGS) {
            Path file = Paths.get("config", config.getFileName());
            if (Files.exists(file)) {
                try (Reader reader = Files.newBufferedReader(file)) {
                    config.getSpec().acceptConfig(new TomlParser().parse(reader));
                }
            } else {
                // Leaves a missing file missing and uses the defaults, where Forge first writes a
                // default file into the config folder.
                config.getSpec().acceptConfig(null);
            }
            MOD_BUS.post(event.apply(config));
        }
    }

    /** Every class of the folder that holds mods.toml, as FML scans a mod file. */
    private static List<Class<?>> classesBeside(URL modsToml) throws IOException, URISyntaxException, ClassNotFoundException {
        Path root = Paths.get(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, ModLoader.class.getClassLoader()));
            }
        }
        return classes;
    }
}
