// Stand-in game start, the README's example: loads the mod from a game folder (run/ unless given another),
// builds one small world with a playing jukebox and a won raid, runs 300 ticks with the client rendering
// each, and prints what happens.
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.dalnolix.villagerdance.VillagerDance;
import net.dalnolix.villagerdance.dance.DanceStyle;
import net.dalnolix.villagerdance.dance.IDancingVillager;
import net.minecraftforge.fml.ModLoader;

public final class Main {

    private Main() {
    }

    /**
     * Takes an optional game folder as its one argument and runs a fixed 300-tick scene with a
     * jukebox, a raid and six villagers, printing dance changes, notes and sounds. The game's own
     * Main instead parses launch options and starts the client.
     */
    public static void main(String[] args) throws ReflectiveOperationException {
        ModLoader.load(Path.of(args.length > 0 ? args[0] : "run"), VillagerDance.class);
        ServerLevel level = new ServerLevel();
        JukeboxBlockEntity jukebox = new JukeboxBlockEntity(new BlockPos(0, 64, 0));
        jukebox.playing = true;
        level.setBlockEntity(jukebox);
        level.addFreshEntity(new Player(level)).setPos(2.5D, 64.0D, 2.5D);
        Raid raid = new Raid(level, new BlockPos(500, 64, 0));
        level.raids.add(raid);
        Map<Villager, String> names = new LinkedHashMap<>();
        spawn(level, names, 4, false, "adult 4 blocks from the jukebox");
        spawn(level, names, 12, false, "adult 12 blocks from the jukebox");
        spawn(level, names, 18, false, "adult 18 blocks from the jukebox");
        spawn(level, names, -3, true, "baby 3 blocks from the jukebox");
        spawn(level, names, 503, false, "adult 3 blocks from the raid centre");
        spawn(level, names, 560, false, "adult 60 blocks from the raid centre");
        ClientLevel client = new ClientLevel(level);

        Map<Villager, Integer> styles = new HashMap<>();
        for (int tick = 1; tick <= 300; tick++) {
            if (tick == 20) {
                raid.win();
                System.out.println("tick 20: the raid is won");
            }
            if (tick == 200) {
                jukebox.playing = false;
                System.out.println("tick 200: the jukebox stops");
            }
            int particles = level.particles.size();
            int sounds = level.sounds.size();
            level.tick();
            client.tick();
            for (Map.Entry<Villager, String> entry : names.entrySet()) {
                IDancingVillager dancer = (IDancingVillager) entry.getKey();
                int style = dancer.getDanceAnimation();
                if (style != styles.getOrDefault(entry.getKey(), -1)) {
                    styles.put(entry.getKey(), style);
                    System.out.printf(style < 0 ? "tick %d: %s stops dancing%n" : "tick %d: %s dances %s at speed %.2f%n",
                            tick, entry.getValue(), DanceStyle.byId(style), dancer.getDanceSpeed());
                }
                MultiBufferSource buffer = new MultiBufferSource();
                client.renderer.render(client.villagers.get(entry.getKey().m_19879_()), 0.5F, buffer);
                if (tick % 50 == 0 && dancer.isDancing()) {
                    System.out.printf("tick %d: the client draws %s with %s, body yRot %.3f%n", tick, entry.getValue(),
                            buffer.drawn.isEmpty() ? "its own texture" : buffer.drawn.get(0),
                            client.renderer.m_7200_().m_142109_().m_171324_("body").f_104204_);
                }
            }
            if (level.particles.size() > particles) {
                System.out.printf("tick %d: %d notes%n", tick, level.particles.size() - particles);
            }
            for (ServerLevel.Sound sound : level.sounds.subList(sounds, level.sounds.size())) {
                System.out.printf("tick %d: a sound, volume %.2f, pitch %.2f%n", tick, sound.volume(), sound.pitch());
            }
        }
    }

    private static void spawn(ServerLevel level, Map<Villager, String> names, int x, boolean baby, String name) {
        Villager villager = level.addFreshEntity(new Villager(EntityType.f_20492_, level));
        villager.setPos(x + 0.5D, 64.0D, 0.5D);
        villager.baby = baby;
        names.put(villager, name);
    }
}
