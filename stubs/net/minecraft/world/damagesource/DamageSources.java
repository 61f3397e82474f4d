// Stand-in for Minecraft 1.20.1 (see README): a level's damage sources.
package net.minecraft.world.damagesource;

public class DamageSources {
    private final DamageSource generic = new DamageSource();

    public DamageSource m_269264_() {
        return generic;
    }
}
