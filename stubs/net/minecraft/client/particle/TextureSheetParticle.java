// Stand-in for Minecraft 1.20.1 (see README): a particle drawn as a square of one sprite.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

public abstract class TextureSheetParticle extends Particle {
    private static final RandomSource RANDOM = RandomSource.m_216335_(0L);

    protected TextureAtlasSprite f_108321_;
    protected float f_107663_ = 0.1F;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    public void m_108339_(SpriteSet sprites) {
        // One fixed-seed random shared by all particles; the game picks with each particle's own.
        f_108321_ = sprites.m_213979_(RANDOM);
    }

    public float m_5902_(float partialTicks) {
        return f_107663_;
    }
}
