// Stand-in for Minecraft 1.20.1 (see README): the integrated client of one local player: what it hears, its particles, its camera, its renderers.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static Minecraft instance;

    private final User user;
    private final RandomSource random = RandomSource.m_216335_(0L);
    public final ClientLevel level = new ClientLevel();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final ItemRenderer itemRenderer = new ItemRenderer();
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    /** Entities drawn, by type, over all frames. */
    public final Map<EntityType<?>, Integer> rendered = new HashMap<>();
    public final List<Sound> heard = new ArrayList<>();
    public ServerPlayer player;
    public float cameraYaw;
    public float cameraPitch;
    public float cameraRoll;

    private Minecraft(User user) {
        this.user = user;
    }

    public static Minecraft start(String userName) {
        instance = new Minecraft(new User(userName));
        return instance;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public User m_91094_() {
        return user;
    }

    /** Makes each type's renderer, as the game does when its resources load. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void createRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(itemRenderer);
        providers.forEach((type, provider) -> renderers.put(type, ((EntityRendererProvider) provider).m_174009_(context)));
    }

    /** The local player joins: what the client saw before is gone. */
    public void join(ServerPlayer player) {
        this.player = player;
        player.client = this;
        particleEngine.particles.clear();
        particleEngine.made.clear();
        itemRenderer.drawn.clear();
        rendered.clear();
        heard.clear();
    }

    public void hear(SoundEvent sound, SoundSource source, float volume, float pitch) {
        heard.add(new Sound(sound, source, volume, pitch));
    }

    /** A particle packet, as the game's client handles it. */
    public void handleParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (count == 0) {
            particleEngine.add(type, level, x, y, z, dx * speed, dy * speed, dz * speed);
            return;
        }
        for (int i = 0; i < count; i++) {
            particleEngine.add(type, level, x + random.m_188583_() * dx, y + random.m_188583_() * dy, z + random.m_188583_() * dz,
                    random.m_188583_() * speed, random.m_188583_() * speed, random.m_188583_() * speed);
        }
    }

    /**
     * A right click on a block, as the game's client does it: the use on the block is sent to the
     * server and also runs here; only when it passes here does a use in the air follow, sent to
     * the server and run here too. Answers what the use on the block gave here.
     */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        // The clicked block's own use is skipped here, while the game tries it before the item's.
        Item item = player.m_21120_(hand).getItem();
        item.m_6225_(new UseOnContext(player, hand, hit));
        InteractionResult here = item.m_6225_(new UseOnContext(level, player, hand, hit));
        if (here == InteractionResult.PASS) {
            item.m_7203_(player.m_9236_(), player, hand);
            item.m_7203_(level, player, hand);
        }
        return here;
    }

    /** One client tick: the tick events fire around the particles' tick. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        particleEngine.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** One frame: the camera angles are computed, then each entity whose renderer's checks pass is drawn. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void frame() {
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(player.getYRot(), player.getXRot(), 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        cameraYaw = angles.getYaw();
        cameraPitch = angles.getPitch();
        cameraRoll = angles.getRoll();
        double camX = player.m_20185_(), camY = player.m_146892_().f_82480_, camZ = player.m_20189_();
        for (Entity entity : player.m_9236_().entities()) {
            EntityRenderer renderer = renderers.get(entity.getType());
            if (renderer != null && renderer.shouldRender(entity, camX, camY, camZ)) {
                // A fixed full light and a partial tick of 1 are used here, while the game passes
                // the entity's light and the frame's partial tick.
                renderer.m_7392_(entity, entity.getYRot(), 1.0F, new PoseStack(), new MultiBufferSource() {
                }, 0xF000F0);
                rendered.merge(entity.getType(), 1, Integer::sum);
            }
        }
    }

    public record Sound(SoundEvent event, SoundSource source, float volume, float pitch) {
    }
}
