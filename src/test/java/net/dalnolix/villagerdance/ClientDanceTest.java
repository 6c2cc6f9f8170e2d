/*
 * Tests what the client sees of a dance. Each test loads the mod through Game, then steps the
 * server level and a ClientLevel together so each villager's client copy picks up the synced dance
 * data. Poses are read by rendering a copy and listing every model part's offset and rotation,
 * then compared with a model set up for a villager that never danced.
 */
package net.dalnolix.villagerdance;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.dalnolix.villagerdance.dance.DanceController;
import net.dalnolix.villagerdance.dance.IDancingVillager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientDanceTest {

    @TempDir
    Path dir;

    private Game game;
    private ClientLevel client;

    /**
     * Calling this again in one test rewrites the config files in the same folder and replaces
     * both levels, so the later client config applies.
     */
    private void load(String clientConfig) throws Exception {
        game = new Game(dir, "", clientConfig);
        client = new ClientLevel(game.level);
    }

    private void step(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // The server ticks first so the client copies take that tick's changed data in the
            // same step.
            game.level.tick();
            client.tick();
        }
    }

    private Villager copy(Villager villager) {
        // Copies are keyed by entity id and made on the first client tick, so this gives null
        // before any step.
        return client.villagers.get(villager.m_19879_());
    }

    private float[][] pose(Villager copy) {
        // Rendering runs the model animation and then each layer, so the pose read afterwards
        // includes whatever the dance layer set.
        client.renderer.render(copy, 0.0F, new MultiBufferSource());
        return client.renderer.m_7200_().m_142109_().m_171331_().map(ModelPart::pose).toArray(float[][]::new);
    }

    /** What the model gives a villager that never danced. */
    private float[][] vanillaPose() {
        VillagerModel<Villager> model = new VillagerModel<>();
        // Zero walk and head angles, the same values the renderer passes, so a copy that is not
        // dancing gives exactly this pose.
        model.setupAnim(new Villager(EntityType.f_20492_, client), 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        return model.m_142109_().m_171331_().map(ModelPart::pose).toArray(float[][]::new);
    }

    @Test
    void clientCopyTakesTheDancePoseAndFadesBackToVanilla() throws Exception {
        load("");
        Villager villager = game.villager(0.5);
        step(1);
        assertArrayEquals(vanillaPose(), pose(copy(villager)));
        DanceController.celebrate(villager);
        int style = ((IDancingVillager) villager).getDanceAnimation();
        step(1);
        // One tick after celebrate the copy is still fading in; five ticks after, progress has
        // reached 1.
        assertTrue(((IDancingVillager) copy(villager)).getDanceProgress(1.0F) < 1.0F);
        step(4);
        assertEquals(1.0F, ((IDancingVillager) copy(villager)).getDanceProgress(1.0F));
        assertFalse(Arrays.deepEquals(vanillaPose(), pose(copy(villager))));

        ((IDancingVillager) villager).stopDance();
        step(2);
        IDancingVillager fading = (IDancingVillager) copy(villager);
        // Two ticks after the stop the copy keeps the old style as its previous one and is still
        // off the vanilla pose; four ticks later it is back to vanilla.
        assertEquals(style, fading.getPreviousDanceAnimation());
        assertFalse(Arrays.deepEquals(vanillaPose(), pose(copy(villager))));
        step(4);
        assertArrayEquals(vanillaPose(), pose(copy(villager)));
    }

    @Test
    void dancingVisibleVillagerIsDrawnWithItsVariantTexture() throws Exception {
        load("");
        List<Villager> villagers = List.of(game.villager(0.5), game.villager(1.5), game.villager(2.5),
                game.villager(3.5), game.villager(4.5), game.villager(5.5));
        game.villager(6.5); // idle, so drawn without a dance texture
        villagers.forEach(DanceController::celebrate);
        step(1);
        for (Villager villager : villagers) {
            MultiBufferSource buffer = new MultiBufferSource();
            client.renderer.render(copy(villager), 0.0F, buffer);
            // Variant 0 draws villager_dancing.png and any other variant villager_dancing2.png,
            // with exactly one texture per dancing copy.
            String file = ((IDancingVillager) copy(villager)).getDanceVariant() == 0 ? "" : "2";
            assertEquals(List.of(new ResourceLocation("villagerdance",
                    "textures/entity/villager/villager_dancing" + file + ".png")), buffer.drawn);
        }
        villagers.forEach(villager -> villager.invisible = true);
        step(1);
        // With the dancers invisible, nothing is drawn for any copy, the idle villager at 6.5
        // included.
        assertEquals(List.of(), client.render(0.0F).drawn);

        load("changeTexture = false");
        DanceController.celebrate(game.villager(0.5));
        step(1);
        assertEquals(List.of(), client.render(0.0F).drawn);
    }

    @Test
    void styleChangeBlendsOverTwelveTicksFromThePreviousStyle() throws Exception {
        load("");
        Villager villager = game.villager(0.5);
        IDancingVillager dancer = (IDancingVillager) villager;
        dancer.startDance(1, 1.2F, 100, null);
        step(3);
        dancer.startDance(2, 0.9F, 100, null);
        step(1);
        IDancingVillager copy = (IDancingVillager) copy(villager);
        assertEquals(1, copy.getPreviousDanceAnimation());
        assertEquals(1.2F, copy.getPreviousDanceSpeed());
        assertEquals(2, copy.getDanceAnimation());
        // The copy received the switch on its last tick, so f_19797_ minus one is where the blend
        // starts; it then rises linearly, 6 of 12 ticks giving 0.5.
        float switched = copy(villager).f_19797_ - 1;
        assertEquals(0.0F, copy.getDanceBlend(switched));
        assertEquals(0.5F, copy.getDanceBlend(switched + 6), 1.0E-6F);
        assertEquals(1.0F, copy.getDanceBlend(switched + 12));
    }

    @Test
    void unknownStyleIdPosesSway() throws Exception {
        load("");
        Villager unknown = game.villager(0.5);
        Villager sway = game.villager(1.5);
        ((IDancingVillager) unknown).startDance(99, 1.0F, 100, null);
        ((IDancingVillager) sway).startDance(0, 1.0F, 100, null);
        step(6);
        float[][] swayPose = pose(copy(sway));
        assertFalse(Arrays.deepEquals(vanillaPose(), swayPose));
        // Style id 99 matches no style and poses exactly like id 0.
        assertArrayEquals(swayPose, pose(copy(unknown)));
    }
}
