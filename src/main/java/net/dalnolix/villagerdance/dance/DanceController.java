/*
 * Decides, for each villager handed in, whether it starts, keeps or stops a dance. A villager that
 * is not dancing checks every other call for a playing jukebox within DANCE_RADIUS. The jukebox
 * list comes from a per-level, per-chunk scan cache that all villagers share. celebrate instead
 * starts a timed dance of twice the configured length with no jukebox. The dance state itself
 * lives on the villager behind IDancingVillager: start picks a style and speed, while tickDancing
 * holds the villager still, renews or ends the dance, and drives where it looks and its effects.
 */
package net.dalnolix.villagerdance.dance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.dalnolix.villagerdance.config.DanceConfig;

public final class DanceController {

    /**
     * Serves both as the spacing between a villager's jukebox checks and as the lifetime of a
     * cached scan, measured against the level's m_46467_ value.
     */
    private static final int SCAN_INTERVAL = 2;
    private static final double PLAYER_LOOK_RANGE = 8.0D;

    // Per-level cache of playing jukeboxes, keyed by the packed chunk position of the scan center.
    private static final Map<ServerLevel, Map<Long, Scan>> SCANS = new WeakHashMap<>();

    /**
     * One chunk-area scan result, stamped with the m_46467_ value at which it was taken so its
     * freshness can be judged.
     */
    private record Scan(long time, List<BlockPos> jukeboxes) {
    }

    private DanceController() {
    }

    public static void tick(Villager villager) {
        // The scan cache and every helper below take a ServerLevel, so any other level type stops
        // here.
        if (!(villager.m_9236_() instanceof ServerLevel level)) return;
        IDancingVillager dancer = (IDancingVillager) villager;

        if (dancer.isDancing()) {
            tickDancing(level, villager, dancer);
            return;
        }

        if (!DanceConfig.DANCE_NEAR_JUKEBOX.get()) return;
        // Spread jukebox lookups across ticks using the entity id.
        if ((villager.f_19797_ + villager.m_19879_()) % SCAN_INTERVAL != 0) return;
        if (!canDance(villager)) return;

        // A dance started with a jukebox has no fixed end: tickDancing keeps it going while that
        // jukebox still plays nearby.
        BlockPos jukebox = findPlayingJukebox(level, villager.m_20183_());
        if (jukebox != null) {
            start(villager, durationTicks(), jukebox);
        }
    }

    public static void celebrate(Villager villager) {
        IDancingVillager dancer = (IDancingVillager) villager;
        if (dancer.isDancing()) return;
        if (canDance(villager)) {
            // A null jukebox makes tickDancing end this dance on its timer and makes start leave
            // JIG out of the choice; for example, DANCE_SECONDS 10 gives 400 ticks.
            start(villager, durationTicks() * 2, null);
        }
    }

    private static void tickDancing(ServerLevel level, Villager villager, IDancingVillager dancer) {
        if (!canDance(villager)) {
            dancer.stopDance();
            return;
        }

        // On every dancing step, navigation is stopped, the f_26370_ memory is erased, and the
        // first and third motion components are zeroed while the second is kept, so the dance
        // happens in place.
        villager.m_21573_().m_26573_();
        villager.m_6274_().m_21936_(MemoryModuleType.f_26370_);
        Vec3 motion = villager.m_20184_();
        villager.m_20334_(0.0D, motion.f_82480_, 0.0D);

        BlockPos jukebox = dancer.getDanceJukebox();
        int remaining = dancer.getDanceTicks() - 1;
        // Jukebox dances last as long as the music; celebrations run on a timer.
        boolean finished = jukebox != null
                ? !isPlayingNear(level, jukebox, villager)
                : remaining <= 0;

        if (finished) {
            dancer.stopDance();
            return;
        }

        // A jukebox dance whose timer runs out while the music still plays is restarted, so it
        // switches to a different style and a fresh timer; with DANCE_SECONDS 10 that happens
        // every 200 ticks.
        if (remaining <= 0 && jukebox != null) {
            start(villager, durationTicks(), jukebox);
        } else {
            dancer.setDanceTicks(Math.max(remaining, 0));
        }

        // The villager faces the returned player unless m_5833_ holds for them. Failing that, a
        // jukebox dancer looks at the block centre (+0.5 on each axis), and a celebrating villager
        // gets no look call.
        Player player = level.m_45930_(villager, PLAYER_LOOK_RANGE);
        if (player != null && !player.m_5833_()) {
            villager.m_21563_().m_24960_(player, 30.0F, 30.0F);
        } else if (jukebox != null) {
            villager.m_21563_().m_24946_(jukebox.m_123341_() + 0.5D, jukebox.m_123342_() + 0.5D,
                    jukebox.m_123343_() + 0.5D);
        }

        // Passing true only for jukebox dances means note particles can appear only there.
        DanceEffects.tick(villager, level, jukebox != null);
    }

    private static void start(Villager villager, int ticks, BlockPos jukebox) {
        IDancingVillager dancer = (IDancingVillager) villager;
        // Passing the current animation as exclude guarantees a new style on each restart, and a
        // null jukebox rules out JIG.
        int animation = DanceStyle.randomId(villager.m_217043_(), dancer.getDanceAnimation(), jukebox != null);

        float speed = 1.0F;
        if (DanceConfig.RANDOMIZE_SPEEDS.get()) {
            float minSpeedConfig = DanceConfig.MIN_SPEED.get().floatValue();
            float maxSpeedConfig = DanceConfig.MAX_SPEED.get().floatValue();

            // Ordering the two config values makes swapped bounds still work. For example,
            // MIN_SPEED 1.2 and MAX_SPEED 0.8 become the range 0.8 to 1.2, and a draw of 0.5 gives
            // a speed of 1.0.
            float min = Math.min(minSpeedConfig, maxSpeedConfig);
            float max = Math.max(minSpeedConfig, maxSpeedConfig);
            speed = min + villager.m_217043_().m_188501_() * (max - min);
        }

        dancer.startDance(animation, speed, ticks, jukebox);
        villager.m_21573_().m_26573_();
    }

    /**
     * Any failing check here ends an ongoing dance through tickDancing and also blocks a new one.
     * With BABIES_CAN_DANCE off, villagers for which m_6162_ holds are excluded.
     */
    private static boolean canDance(Villager villager) {
        if (!villager.m_6084_() || villager.m_5803_()) return false;
        if (villager.m_7962_() != null) return false;
        if (villager.f_20916_ > 0) return false;
        Brain<Villager> brain = villager.m_6274_();
        if (brain.m_21874_(MemoryModuleType.f_26323_)
                || brain.m_21874_(MemoryModuleType.f_26381_)
                || brain.m_21874_(MemoryModuleType.f_26382_)) return false;
        if (brain.m_21954_(Activity.f_37984_)) return false;
        return DanceConfig.BABIES_CAN_DANCE.get() || !villager.m_6162_();
    }

    private static int durationTicks() {
        // Converts seconds to ticks at 20 per second, so 10 seconds gives 200.
        return DanceConfig.DANCE_SECONDS.get() * 20;
    }

    private static boolean isPlayingNear(ServerLevel level, BlockPos pos, Villager villager) {
        if (!level.m_46749_(pos)) return false;
        if (!(level.m_7702_(pos) instanceof JukeboxBlockEntity jukebox)) return false;
        if (!jukebox.m_272025_()) return false;
        // Allows 2 blocks beyond DANCE_RADIUS so small moves do not end the dance. For example,
        // radius 8 starts a dance within a squared distance of 64 and keeps it up to 100.
        double limit = DanceConfig.DANCE_RADIUS.get() + 2.0D;
        return villager.m_20183_().m_123331_(pos) <= limit * limit;
    }

    private static BlockPos findPlayingJukebox(ServerLevel level, BlockPos origin) {
        int radius = DanceConfig.DANCE_RADIUS.get();
        // This compares squared distances, as isPlayingNear does. The nearest jukebox wins, ties
        // keep the one listed first, and null means none is in range.
        double limit = radius * radius;
        List<BlockPos> candidates = scan(level, new ChunkPos(origin), radius);

        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos pos : candidates) {
            double distance = pos.m_123331_(origin);
            if (distance <= limit && distance < bestDistance) {
                bestDistance = distance;
                best = pos;
            }
        }
        return best;
    }

    private static List<BlockPos> scan(ServerLevel level, ChunkPos center, int radius) {
        // Because keys are packed centre chunks, every villager in one chunk shares a scan. The
        // WeakHashMap lets a level's cache go once nothing else holds that level.
        Map<Long, Scan> cache = SCANS.computeIfAbsent(level, l -> new HashMap<>());
        long now = level.m_46467_();
        Scan cached = cache.get(center.m_45588_());
        // A scan younger than SCAN_INTERVAL is reused, and callers receive the cached list itself,
        // not a copy.
        if (cached != null && now - cached.time() < SCAN_INTERVAL) {
            return cached.jukeboxes();
        }

        // Once the cache holds more than 256 chunks, stale entries are purged; fresh ones stay, so
        // the map can remain above 256.
        if (cache.size() > 256) {
            cache.values().removeIf(s -> now - s.time() >= SCAN_INTERVAL);
        }

        // Gives the chunk half-width that covers the radius, plus one. For example, radius 8 gives
        // 1 (3x3 chunks) and radius 20 gives 2 (5x5 chunks).
        int range = (radius >> 4) + 1;
        List<BlockPos> found = new ArrayList<>();
        for (int cx = center.f_45578_ - range; cx <= center.f_45578_ + range; cx++) {
            for (int cz = center.f_45579_ - range; cz <= center.f_45579_ + range; cz++) {
                // Chunks that come back null from m_7131_ are skipped.
                LevelChunk chunk = level.m_7726_().m_7131_(cx, cz);
                if (chunk == null) continue;
                for (BlockEntity entity : chunk.m_62954_().values()) {
                    // Only jukeboxes for which m_272025_ holds are kept, the same test
                    // isPlayingNear applies afterwards.
                    if (entity instanceof JukeboxBlockEntity jukebox && jukebox.m_272025_()) {
                        found.add(entity.m_58899_());
                    }
                }
            }
        }

        cache.put(center.m_45588_(), new Scan(now, found));
        return found;
    }
}
