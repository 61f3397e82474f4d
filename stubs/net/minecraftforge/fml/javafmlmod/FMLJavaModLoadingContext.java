// Stand-in for Forge 47 (see README): what FML hands a mod's constructor: its mod bus, and where its configs go.
package net.minecraftforge.fml.javafmlmod;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class FMLJavaModLoadingContext {
    private final IEventBus modEventBus;
    private final String modId;
    private final List<ModConfig> configs;

    public FMLJavaModLoadingContext(IEventBus modEventBus, String modId, List<ModConfig> configs) {
        this.modEventBus = modEventBus;
        this.modId = modId;
        this.configs = configs;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }
}
