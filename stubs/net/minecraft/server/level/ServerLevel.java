// Stand-in for Minecraft's server level: ticks its entities and raids, keeps block entities in chunks,
// and records the particles and sounds it sends.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {

    public record Particle(ResourceLocation type, double x, double y, double z, int count) {
    }

    public record Sound(ResourceLocation sound, double x, double y, double z, float volume, float pitch) {
    }

    public final List<Entity> entities = new ArrayList<>();
    public final List<Raid> raids = new ArrayList<>();
    public final List<Particle> particles = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private long gameTime;

    public ServerLevel() {
        super(false);
    }

    /** One game tick: time advances, then raids and entities tick. */
    public void tick() {
        gameTime++;
        raids.forEach(Raid::tick);
        List.copyOf(entities).forEach(Entity::tick);
    }

    public <T extends Entity> T addFreshEntity(T entity) {
        entities.add(entity);
        return entity;
    }

    public void setBlockEntity(BlockEntity entity) {
        BlockPos pos = entity.m_58899_();
        chunkSource.chunks.computeIfAbsent(new ChunkPos(pos).m_45588_(), key -> new LevelChunk())
                .m_62954_().put(pos, entity);
    }

    public long m_46467_() {
        return gameTime;
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    public boolean m_46749_(BlockPos pos) {
        return chunkSource.m_7131_(pos.x() >> 4, pos.z() >> 4) != null;
    }

    public BlockEntity m_7702_(BlockPos pos) {
        LevelChunk chunk = chunkSource.m_7131_(pos.x() >> 4, pos.z() >> 4);
        return chunk == null ? null : chunk.m_62954_().get(pos);
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        // Unlike Minecraft, which tests each entity's bounding box against the area, only the
        // entity's position point is tested here.
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> area.contains(e.m_20185_(), e.m_20186_(), e.m_20189_())).toList();
    }

    /** The nearest player within the distance, spectators left out. */
    public Player m_45930_(Entity from, double distance) {
        // Unlike Minecraft, where a negative distance means no limit and the bound is strict, a
        // negative distance here is squared and limits, and exactly at the distance counts.
        return entities.stream().filter(Player.class::isInstance).map(Player.class::cast)
                .filter(p -> !p.m_5833_() && distanceSqr(p, from) <= distance * distance)
                .min(Comparator.comparingDouble(p -> distanceSqr(p, from))).orElse(null);
    }

    private static double distanceSqr(Entity a, Entity b) {
        double dx = a.m_20185_() - b.m_20185_(), dy = a.m_20186_() - b.m_20186_(), dz = a.m_20189_() - b.m_20189_();
        return dx * dx + dy * dy + dz * dz;
    }

    public int m_8767_(ResourceLocation type, double x, double y, double z, int count, double dx, double dy,
                       double dz, double speed) {
        // Minecraft sends to each nearby player and returns how many got it; this records one
        // entry, ignores spread and speed, and returns count.
        particles.add(new Particle(type, x, y, z, count));
        return count;
    }

    public void m_6263_(Player except, double x, double y, double z, ResourceLocation sound, SoundSource source,
                        float volume, float pitch) {
        // The excepted player and the source are ignored here.
        sounds.add(new Sound(sound, x, y, z, volume, pitch));
    }
}
