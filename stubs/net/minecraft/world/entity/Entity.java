// Stand-in for Minecraft's entity: id, level, synced data, position and motion, tick count.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {

    private static int nextId;

    private int id = nextId++;
    private final Level level;
    protected final SynchedEntityData f_19804_;
    protected final RandomSource f_19796_ = new RandomSource();
    public int f_19797_;
    private double x, y, z;
    private Vec3 motion = new Vec3(0.0D, 0.0D, 0.0D);
    public boolean alive = true;
    public boolean invisible;

    protected Entity(EntityType<?> type, Level level) {
        this.level = level;
        f_19804_ = new SynchedEntityData(this);
        defineSynchedData();
    }

    protected void defineSynchedData() {
    }

    /** Counts the tick and moves by the delta movement. */
    public void tick() {
        // In Minecraft the level counts the tick and Entity.tick does not move the entity; this
        // stub does both, with no collision.
        f_19797_++;
        setPos(x + motion.f_82479_, y + motion.f_82480_, z + motion.f_82481_);
    }

    /** Called on each side when a synced value changes. */
    public void m_7350_(EntityDataAccessor<?> accessor) {
    }

    public SynchedEntityData getEntityData() {
        return f_19804_;
    }

    public Level m_9236_() {
        return level;
    }

    public int m_19879_() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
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

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Vec3 m_20184_() {
        return motion;
    }

    public void m_20334_(double x, double y, double z) {
        motion = new Vec3(x, y, z);
    }

    public boolean m_6084_() {
        return alive;
    }

    public boolean m_20145_() {
        return invisible;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }
}
