// Stand-in for Minecraft 1.20.1 (see README): the game's random source, over java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216335_(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            public double m_188500_() { return random.nextDouble(); }
            public int m_188503_(int bound) { return random.nextInt(bound); }
            public float m_188501_() { return random.nextFloat(); }
            public double m_188583_() { return random.nextGaussian(); }
            public void m_188584_(long newSeed) { random.setSeed(newSeed); }
        };
    }

    double m_188500_();

    int m_188503_(int bound);

    float m_188501_();

    double m_188583_();

    void m_188584_(long seed);
}
