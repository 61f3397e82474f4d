// Stand-in for Minecraft 1.20.1 (see README): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /**
     * These are not registered here; the game puts each in its sound registry.
     */
    public static final SoundEvent f_11913_ = new SoundEvent(new ResourceLocation("entity.generic.explode"));
    public static final SoundEvent f_11917_ = new SoundEvent(new ResourceLocation("entity.generic.splash"));
    public static final SoundEvent f_11930_ = new SoundEvent(new ResourceLocation("entity.firework_rocket.large_blast"));
    public static final SoundEvent f_11932_ = new SoundEvent(new ResourceLocation("entity.firework_rocket.launch"));
}
