/*
 * Each test builds a fresh game from this: the constructor writes both TOML config files under
 * dir/config, loads the mod from dir, then places the jukebox in the level. villager spawns one at
 * the given x with y 64 and z 0.5, and tick steps only the server level, leaving any ClientLevel
 * to the caller.
 */
package net.dalnolix.villagerdance;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraftforge.fml.ModLoader;

/** A game folder with config files, the mod loaded from it, and a server level with a jukebox at 0, 64, 0. */
final class Game {

    final ServerLevel level = new ServerLevel();
    final JukeboxBlockEntity jukebox = new JukeboxBlockEntity(new BlockPos(0, 64, 0));

    Game(Path dir, String common, String client) throws Exception {
        Path config = Files.createDirectories(dir.resolve("config"));
        // The [villagerdance] header comes first so the given key lines land in that table.
        Files.writeString(config.resolve("villagerdance-common.toml"), "[villagerdance]\n" + common);
        Files.writeString(config.resolve("villagerdance-client.toml"), "[villagerdance]\n" + client);
        ModLoader.load(dir, VillagerDance.class);
        level.setBlockEntity(jukebox);
    }

    Villager villager(double x) {
        Villager villager = level.addFreshEntity(new Villager(EntityType.f_20492_, level));
        villager.setPos(x, 64, 0.5);
        return villager;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
        }
    }
}
