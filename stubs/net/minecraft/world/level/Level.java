// Stand-in for Minecraft 1.20.1 (see README): a level of blocks and entities, plain (no physics or lighting).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 319;
    private static final double STEP = 0.05;

    public final boolean f_46443_;
    public final RandomSource f_46441_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final List<Explosion> explosions = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();

    protected Level(boolean clientSide, long seed) {
        this.f_46443_ = clientSide;
        this.f_46441_ = RandomSource.m_216335_(seed);
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    public boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /**
     * Returns true even when the state is unchanged and ignores the flags, so no neighbour, client
     * or lighting updates happen; Minecraft returns false for an unchanged state.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < MIN_Y || pos.m_123342_() > MAX_Y) {
            return false;
        }
        if (state.m_60795_()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos.m_7949_(), state);
        }
        return true;
    }

    /**
     * Always leaves air, even at a water block, which Minecraft would leave as water; isMoving is
     * ignored.
     */
    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    public List<Entity> m_45933_(Entity except, AABB box) {
        return m_6249_(except, box, entity -> true);
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity != except && !entity.isRemoved() && entity.m_20191_().m_82381_(box) && filter.test(entity)) {
                found.add(entity);
            }
        }
        return found;
    }

    public abstract List<? extends Player> m_6907_();

    /**
     * Always null, even for a server-side level.
     */
    public MinecraftServer m_7654_() {
        return null;
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    /** Reaches the players within 16 × max(1, volume) blocks, but the one given. */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        double range = 16 * Math.max(1, volume);
        for (Player player : m_6907_()) {
            if (player != except && player instanceof ServerPlayer serverPlayer && player.m_20275_(x, y, z) <= range * range) {
                serverPlayer.m_6330_(sound, source, volume, pitch);
            }
        }
    }

    /** Client-side particles of client-side entities; the server's entities send theirs. */
    public void m_7106_(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
    }

    /** Records the explosion and plays its sound to the players within 64 blocks; destroys nothing. */
    public Explosion m_254849_(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
        // Pitch is fixed at 0.7, where Minecraft varies it randomly around 0.7, and no entity is
        // damaged or pushed.
        Explosion explosion = new Explosion(source, new Vec3(x, y, z), power);
        explosions.add(explosion);
        for (Player player : m_6907_()) {
            if (player instanceof ServerPlayer serverPlayer && player.m_20275_(x, y, z) < 64 * 64) {
                serverPlayer.m_6330_(SoundEvents.f_11913_, SoundSource.BLOCKS, 4.0F, 0.7F);
            }
        }
        return explosion;
    }

    /**
     * Tests whole block cells at 0.05-block steps rather than exact shapes, so the hit point can
     * lie up to a step inside the block, and no face is reported.
     */
    public BlockHitResult m_45547_(ClipContext context) {
        BlockHitResult hit = firstBlock(context.from, context.to, true);
        return hit != null ? hit : new BlockHitResult(context.to, BlockPos.m_274446_(context.to), HitResult.Type.MISS);
    }

    /** The first non-air block met stepping from one point to another (fluid blocks passed when asked), or null. */
    public BlockHitResult firstBlock(Vec3 from, Vec3 to, boolean skipFluids) {
        int steps = steps(from, to);
        for (int i = 0; i <= steps; i++) {
            Vec3 point = lerp(from, to, (double) i / steps);
            BlockPos pos = BlockPos.m_274446_(point);
            BlockState state = m_8055_(pos);
            if (!state.m_60795_() && !(skipFluids && !state.m_60819_().m_192917_(Fluids.f_76191_))) {
                return new BlockHitResult(point, pos, HitResult.Type.BLOCK);
            }
        }
        return null;
    }

    /** The first entity but the given one whose box a point stepping from one point to another enters, or null. */
    public Entity firstEntity(Entity except, Vec3 from, Vec3 to) {
        List<Entity> near = m_45933_(except, new AABB(from.f_82479_, from.f_82480_, from.f_82481_,
                to.f_82479_, to.f_82480_, to.f_82481_).m_82400_(STEP));
        int steps = steps(from, to);
        for (int i = 0; i <= steps && !near.isEmpty(); i++) {
            Vec3 point = lerp(from, to, (double) i / steps);
            for (Entity entity : near) {
                if (entity.m_20191_().m_82390_(point)) {
                    return entity;
                }
            }
        }
        return null;
    }

    private static int steps(Vec3 from, Vec3 to) {
        return Math.max(1, (int) Math.ceil(from.m_82554_(to) / STEP));
    }

    private static Vec3 lerp(Vec3 from, Vec3 to, double t) {
        return from.m_82520_((to.f_82479_ - from.f_82479_) * t, (to.f_82480_ - from.f_82480_) * t, (to.f_82481_ - from.f_82481_) * t);
    }

    /** What the host reads: every non-air block, the entities, the explosions. */
    public Map<BlockPos, BlockState> blocks() {
        return Collections.unmodifiableMap(blocks);
    }

    public List<Entity> entities() {
        return Collections.unmodifiableList(entities);
    }

    public List<Explosion> explosions() {
        return Collections.unmodifiableList(explosions);
    }

    public enum ExplosionInteraction {
        BLOCK
    }
}
