// Stand-in for Minecraft 1.20.1 (see README): the client's particles; a type's provider makes them, a type with none is not drawn.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.IdentityHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    private static final Pattern TEXTURES = Pattern.compile("\"textures\"\\s*:\\s*\\[([^\\]]*)\\]");
    private static final Pattern STRING = Pattern.compile("\"([^\"]+)\"");

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new IdentityHashMap<>();
    public final List<Particle> particles = new ArrayList<>();
    /** Particles made, by type id. */
    public final Map<String, Integer> made = new TreeMap<>();

    /** Reads the type's particle description and checks its textures, as the resource reload does, then keeps its provider. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        String description = read("assets/" + id.m_135827_() + "/particles/" + id.m_135815_() + ".json");
        Matcher textures = TEXTURES.matcher(description);
        if (!textures.find()) {
            throw new IllegalStateException("Particle description of " + id + " lists no textures");
        }
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        Matcher texture = STRING.matcher(textures.group(1));
        while (texture.find()) {
            ResourceLocation name = new ResourceLocation(texture.group(1));
            read("assets/" + name.m_135827_() + "/textures/particle/" + name.m_135815_() + ".png");
            sprites.add(new TextureAtlasSprite(name));
        }
        providers.put(type, registration.m_107405_(random -> sprites.get(random.m_188503_(sprites.size()))));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> void add(T options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.m_6012_());
        Particle particle = provider == null ? null : provider.m_6966_(options, level, x, y, z, xd, yd, zd);
        if (particle != null) {
            // Particles pile up here without limit, unlike Minecraft, which caps each render
            // type's queue and drops the oldest.
            particles.add(particle);
            made.merge(ForgeRegistries.PARTICLE_TYPES.getKey(options.m_6012_()).toString(), 1, Integer::sum);
        }
    }

    public void tick() {
        particles.forEach(Particle::m_5989_);
        particles.removeIf(particle -> !particle.m_107276_());
    }

    private static String read(String path) {
        try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing resource " + path);
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107405_(SpriteSet sprites);
    }
}
