/*
 * Checks that loading the mod mixes IDancingVillager into Villager, reads both config files, adds
 * exactly one DanceLayer to the villager renderer, and falls back to defaults for bad values.
 */
package net.dalnolix.villagerdance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.npc.Villager;
import net.dalnolix.villagerdance.client.render.layer.DanceLayer;
import net.dalnolix.villagerdance.config.ClientConfig;
import net.dalnolix.villagerdance.config.DanceConfig;
import net.dalnolix.villagerdance.dance.DanceController;
import net.dalnolix.villagerdance.dance.IDancingVillager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadTest {

    @TempDir
    Path dir;

    @Test
    void villagerIsMixedInAndCelebrates() throws Exception {
        Villager villager = new Game(dir, "", "").villager(0);
        IDancingVillager dancer = assertInstanceOf(IDancingVillager.class, villager);
        assertFalse(dancer.isDancing());
        DanceController.celebrate(villager);
        assertTrue(dancer.isDancing());
        // With the default config a celebration lasts 20 * 20 * 2 = 800 ticks.
        assertEquals(20 * 20 * 2, dancer.getDanceTicks());
    }

    @Test
    void loadsBothConfigsAndAddsTheDanceLayer() throws Exception {
        Game game = new Game(dir, "danceRadius = 8\nbabiesCanDance = false", "changeTexture = false");
        assertEquals(8, DanceConfig.DANCE_RADIUS.get());
        assertFalse(DanceConfig.BABIES_CAN_DANCE.get());
        // A key absent from the file keeps its default, here true.
        assertTrue(DanceConfig.DANCE_AFTER_RAID.get());
        assertFalse(ClientConfig.CHANGE_TEXTURE.get());
        ClientLevel client = new ClientLevel(game.level);
        assertInstanceOf(DanceLayer.class, client.renderer.layers.get(0));
        assertEquals(1, client.renderer.layers.size());
    }

    @Test
    void valueOutOfRangeOrOfWrongTypeFallsBackToDefault() throws Exception {
        // A radius of 500 and a string where a boolean belongs are both rejected, so the defaults
        // 16 and true apply.
        new Game(dir, "danceRadius = 500\nenableSounds = \"no\"", "");
        assertEquals(16, DanceConfig.DANCE_RADIUS.get());
        assertTrue(DanceConfig.ENABLE_SOUNDS.get());
    }
}
