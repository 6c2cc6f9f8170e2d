package net.dalnolix.villagerdance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.dalnolix.villagerdance.dance.DanceController;
import net.dalnolix.villagerdance.dance.IDancingVillager;
import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadTest {

    @TempDir
    Path dir;

    @Test
    void villagerIsMixedInAndCelebrates() throws Exception {
        ModLoader.load(dir, VillagerDance.class);
        ServerLevel level = new ServerLevel();
        Villager villager = level.addFreshEntity(new Villager(EntityType.f_20492_, level));
        IDancingVillager dancer = assertInstanceOf(IDancingVillager.class, villager);
        assertFalse(dancer.isDancing());
        DanceController.celebrate(villager);
        assertTrue(dancer.isDancing());
        assertEquals(20 * 20 * 2, dancer.getDanceTicks());
    }
}
