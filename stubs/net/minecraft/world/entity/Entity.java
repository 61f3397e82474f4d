// Stand-in for Minecraft 1.20.1 (see README): an entity: position, motion, a box from its type's size.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;

    private final EntityType<?> type;
    private final Level level;
    private final int id = ++nextId;
    private double x;
    private double y;
    private double z;
    private Vec3 motion = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private boolean removed;
    protected boolean invulnerable;
    public boolean f_19794_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    public EntityType<?> getType() {
        return type;
    }

    public int m_19879_() {
        return id;
    }

    public Level m_9236_() {
        return level;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 m_20184_() {
        return motion;
    }

    public void m_20256_(Vec3 motion) {
        this.motion = motion;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** Adds the vector to the position; nothing collides here. */
    public void m_6478_(MoverType type, Vec3 v) {
        m_6034_(x + v.f_82479_, y + v.f_82480_, z + v.f_82481_);
    }

    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    public AABB m_20191_() {
        double half = type.width / 2;
        return new AABB(x - half, y, z - half, x + half, y + type.height, z + half);
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20275_(other.x, other.y, other.z));
    }

    public Vec3 m_146892_() {
        return new Vec3(x, y + eyeHeight(), z);
    }

    protected float eyeHeight() {
        // Players get 1.8 × 0.85 = 1.53 here; the game's 1.62.
        return type.height * 0.85F;
    }

    /** The look vector from yaw and pitch in degrees, as the game's. */
    public Vec3 m_20252_(float partialTicks) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public void setRot(float yaw, float pitch) {
        this.yRot = yaw;
        this.xRot = pitch;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    /** Removed at once from what the level finds; it leaves the level's list at the end of the tick. */
    public void m_146870_() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void m_20331_(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    /** The base tick: an entity that fell 64 blocks below the world is removed, as the game's. */
    public void m_8119_() {
        if (y < Level.MIN_Y - 64) {
            m_146870_();
        }
    }

    protected void m_8097_() {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    protected void m_7380_(CompoundTag tag) {
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return new Packet<>() {
        };
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // Only subclass data; the game's also saves position, motion and rotation.
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        m_7378_(tag);
    }

    public boolean m_6000_(double x, double y, double z) {
        return m_6783_(m_20275_(x, y, z));
    }

    /** Within 64 box sizes, as the game's at the default view scale. */
    public boolean m_6783_(double distanceSqr) {
        // The game averages the box's three sides: a golem's 1.4, 2.7, 1.4 gives about 117 blocks,
        // here 173.
        double size = Math.max(type.width, type.height) * 64.0;
        return distanceSqr < size * size;
    }
}
