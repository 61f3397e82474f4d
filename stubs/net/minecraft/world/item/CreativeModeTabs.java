// Stand-in for Minecraft 1.20.1 (see README): the vanilla tabs the mod names; their vanilla items are left out.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256797_ = ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("combat"));

    static {
        ForgeRegistry.of(Registries.f_279569_).register(f_256797_.m_135782_(), CreativeModeTab.builder().m_257652_());
    }
}
