/*
 * Tests the server side of dancing. Each test writes a common config through Game and places
 * villagers along x at known distances from the jukebox at 0, 64, 0 or from a raid centre. It then
 * changes the world by playing the jukebox, winning a raid or blocking a villager, ticks only the
 * server level, and reads the outcome through IDancingVillager, so the tick counts show how soon a
 * dance starts, goes on or stops.
 */
package net.dalnolix.villagerdance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.entity.schedule.Activity;
import net.dalnolix.villagerdance.dance.DanceStyle;
import net.dalnolix.villagerdance.dance.IDancingVillager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerDanceTest {

    @TempDir
    Path dir;

    private static IDancingVillager dancer(Villager villager) {
        return (IDancingVillager) villager;
    }

    /**
     * A raid centred at x, 64, 0, added to the level's raid list and already won before the next
     * tick.
     */
    private static Raid wonRaid(Game game, int x) {
        Raid raid = new Raid(game.level, new BlockPos(x, 64, 0));
        game.level.raids.add(raid);
        raid.win();
        return raid;
    }

    @Test
    void villagerNearPlayingJukeboxDancesUntilItStops() throws Exception {
        Game game = new Game(dir, "", "");
        Villager near = game.villager(5.5);
        // At 30.5 this villager is past the default radius of 16 that LoadTest expects.
        Villager far = game.villager(30.5);
        game.tick(4);
        assertFalse(dancer(near).isDancing());
        game.jukebox.playing = true;
        // A dance starts within two ticks of the music and names the jukebox it follows; it stops
        // on the first tick after the music ends.
        game.tick(2);
        assertTrue(dancer(near).isDancing());
        assertEquals(new BlockPos(0, 64, 0), dancer(near).getDanceJukebox());
        assertFalse(dancer(far).isDancing());
        game.jukebox.playing = false;
        game.tick(1);
        assertFalse(dancer(near).isDancing());
    }

    @Test
    void wonRaidStartsTimedDancesNearItsCentre() throws Exception {
        Game game = new Game(dir, "danceSeconds = 1\nraidDanceRadius = 8", "");
        // Fifty villagers sit 3 blocks from the centre and one sits 20 blocks out, past
        // raidDanceRadius = 8; none of the fifty may get JIG.
        List<Villager> inside = IntStream.range(0, 50).mapToObj(i -> game.villager(103.5)).toList();
        Villager outside = game.villager(120.5);
        game.tick(1);
        wonRaid(game, 100);
        game.tick(1);
        for (Villager villager : inside) {
            assertTrue(dancer(villager).isDancing());
            assertNotEquals(DanceStyle.JIG, DanceStyle.byId(dancer(villager).getDanceAnimation()));
            assertNull(dancer(villager).getDanceJukebox());
        }
        assertFalse(dancer(outside).isDancing());
        // With danceSeconds = 1 a raid dance is still running 38 ticks after the tick it started
        // on, and is over one tick later.
        game.tick(38);
        assertTrue(dancer(inside.get(0)).isDancing());
        game.tick(1);
        assertFalse(dancer(inside.get(0)).isDancing());
    }

    @Test
    void jukeboxDanceSendsNotesAndSoundsAndCelebrationOnlySounds() throws Exception {
        Game game = new Game(dir, "particleDensity = 5\nsoundVolume = 1.5", "");
        ServerLevel level = game.level;
        game.villager(200.5);
        wonRaid(game, 200);
        // 800 ticks near a won raid give sounds but no note particles.
        game.tick(800);
        assertTrue(level.particles.isEmpty());
        assertFalse(level.sounds.isEmpty());

        game.jukebox.playing = true;
        game.villager(2.5);
        level.sounds.clear();
        for (int tick = 0; tick < 800; tick++) {
            int before = level.particles.size();
            game.tick(1);
            // Each tick adds either no notes or a burst of exactly particleDensity = 5.
            assertTrue(List.of(0, 5).contains(level.particles.size() - before));
        }
        assertFalse(level.particles.isEmpty());
        level.particles.forEach(p -> assertEquals(ParticleTypes.f_123758_, p.type()));
        assertFalse(level.sounds.isEmpty());
        for (ServerLevel.Sound sound : level.sounds) {
            // soundVolume = 1.5 reaches every sound unchanged, and pitch varies between 0.8 and
            // 1.2.
            assertEquals(1.5F, sound.volume());
            assertTrue(sound.pitch() >= 0.8F && sound.pitch() <= 1.2F);
        }
    }

    @Test
    void eachBlockerKeepsAVillagerFromDancingAndStopsADance() throws Exception {
        Game game = new Game(dir, "babiesCanDance = false", "");
        game.jukebox.playing = true;
        List<Consumer<Villager>> blockers = List.of(
                v -> v.alive = false,
                v -> v.sleeping = true,
                v -> v.tradingPlayer = new Player(game.level),
                v -> v.f_20916_ = 5,
                v -> v.m_6274_().setMemory(MemoryModuleType.f_26323_, true),
                v -> v.m_6274_().setMemory(MemoryModuleType.f_26381_, true),
                v -> v.m_6274_().setMemory(MemoryModuleType.f_26382_, true),
                v -> v.m_6274_().setActivity(Activity.f_37984_),
                v -> v.baby = true);
        // Each blocker is tried twice. A villager blocked before it could start does not start,
        // while its unblocked twin at the same spot starts within two ticks; the twin, once
        // blocked, stops within a tick. Villagers from earlier rounds stay in the level.
        for (Consumer<Villager> blocker : blockers) {
            Villager blocked = game.villager(3.5);
            blocker.accept(blocked);
            Villager dancing = game.villager(3.5);
            game.tick(2);
            assertFalse(dancer(blocked).isDancing());
            assertTrue(dancer(dancing).isDancing());
            blocker.accept(dancing);
            game.tick(1);
            assertFalse(dancer(dancing).isDancing());
        }
    }

    @Test
    void dancerStopsWalkingAndFacesNearestPlayerElseJukebox() throws Exception {
        Game game = new Game(dir, "", "");
        game.jukebox.playing = true;
        Villager villager = game.villager(3.5);
        villager.m_21573_().target = new BlockPos(30, 64, 0);
        villager.m_20334_(0.1D, -0.08D, 0.1D);
        game.tick(3);
        // Three ticks in, the path target is cleared and x motion is zeroed while y motion keeps
        // its -0.08. The look target is the jukebox block centre, 0 + 0.5 and 64 + 0.5.
        assertNull(villager.m_21573_().target);
        assertEquals(0.0D, villager.m_20184_().f_82479_);
        assertEquals(-0.08D, villager.m_20184_().f_82480_);
        assertEquals(0.5D, villager.m_21563_().wantedX);
        assertEquals(64.5D, villager.m_21563_().wantedY);

        Player spectator = game.level.addFreshEntity(new Player(game.level));
        spectator.setPos(4.5D, 64, 0.5D);
        spectator.spectator = true;
        game.level.addFreshEntity(new Player(game.level)).setPos(9.0D, 64, 0.5D);
        game.tick(1);
        // The spectator at 4.5 is nearer but ignored, so the villager looks at the other player's
        // x of 9.0 rather than the jukebox.
        assertEquals(9.0D, villager.m_21563_().wantedX);
    }

    @Test
    void danceGoesOnWithinTwoBlocksBeyondTheRadius() throws Exception {
        Game game = new Game(dir, "danceRadius = 4", "");
        game.jukebox.playing = true;
        Villager villager = game.villager(3.5);
        Villager beyond = game.villager(6.5);
        game.tick(2);
        assertTrue(dancer(villager).isDancing());
        assertFalse(dancer(beyond).isDancing());
        // With danceRadius = 4 a new dance does not start at 6.5, yet a running one goes on there
        // and stops at 7.5.
        villager.setPos(6.5, 64, 0.5);
        game.tick(1);
        assertTrue(dancer(villager).isDancing());
        villager.setPos(7.5, 64, 0.5);
        game.tick(1);
        assertFalse(dancer(villager).isDancing());
    }

    @Test
    void newStyleWhenTheTimerRunsOutWhileMusicPlays() throws Exception {
        Game game = new Game(dir, "danceSeconds = 1", "");
        game.jukebox.playing = true;
        Villager villager = game.villager(3.5);
        game.tick(2);
        int style = dancer(villager).getDanceAnimation();
        int variant = dancer(villager).getDanceVariant();
        // getDanceTicks counts down. With one tick left the style is unchanged; the next tick
        // picks a different style, keeps the variant and resets the timer to 20 ticks, one second
        // at 20 ticks per second.
        game.tick(dancer(villager).getDanceTicks() - 1);
        assertEquals(style, dancer(villager).getDanceAnimation());
        game.tick(1);
        assertNotEquals(style, dancer(villager).getDanceAnimation());
        assertEquals(variant, dancer(villager).getDanceVariant());
        assertEquals(20, dancer(villager).getDanceTicks());
    }

    @Test
    void speedsStayWithinReversedBoundsOrAreOneWhenNotRandomized() throws Exception {
        // Bounds given the wrong way round still act as the range 0.5 to 1.5, and twenty villagers
        // must not all draw the same speed.
        Game game = new Game(dir, "minSpeed = 1.5\nmaxSpeed = 0.5", "");
        game.jukebox.playing = true;
        List<Villager> villagers = IntStream.range(0, 20).mapToObj(i -> game.villager(3.5)).toList();
        game.tick(2);
        for (Villager villager : villagers) {
            float speed = dancer(villager).getDanceSpeed();
            assertTrue(speed >= 0.5F && speed <= 1.5F, "speed " + speed);
        }
        assertTrue(villagers.stream().map(v -> dancer(v).getDanceSpeed()).distinct().count() > 1);

        // Loading a new Game in the same folder rewrites the config, so randomizeSpeeds = false
        // applies and gives a speed of exactly 1.
        Game plain = new Game(dir, "randomizeSpeeds = false", "");
        plain.jukebox.playing = true;
        Villager villager = plain.villager(3.5);
        plain.tick(2);
        assertEquals(1.0F, dancer(villager).getDanceSpeed());
    }

    @Test
    void jukeboxAndRaidDancesCanBeTurnedOff() throws Exception {
        Game game = new Game(dir, "danceNearJukebox = false\ndanceAfterRaid = false", "");
        game.jukebox.playing = true;
        Villager nearJukebox = game.villager(3.5);
        Villager nearRaid = game.villager(100.5);
        wonRaid(game, 100);
        // With both sources turned off, neither the jukebox nor the won raid starts a dance within
        // 40 ticks.
        game.tick(40);
        assertFalse(dancer(nearJukebox).isDancing());
        assertFalse(dancer(nearRaid).isDancing());
    }
}
