// Stand-in for Minecraft's villager renderer: animates the model, then draws each layer.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.npc.Villager;

public class VillagerRenderer implements RenderLayerParent<Villager, VillagerModel<Villager>> {

    private final VillagerModel<Villager> model = new VillagerModel<>();
    public final List<RenderLayer<Villager, VillagerModel<Villager>>> layers = new ArrayList<>();

    @Override
    public VillagerModel<Villager> m_7200_() {
        return model;
    }

    public boolean m_115326_(RenderLayer<Villager, VillagerModel<Villager>> layer) {
        return layers.add(layer);
    }

    /** A villager standing still, looking straight ahead. */
    public void render(Villager villager, float partialTick, MultiBufferSource buffer) {
        float ageInTicks = villager.f_19797_ + partialTick;
        // Passes zero walk and head angles and draws no base texture; the game's renderer takes
        // these from the villager and draws its body.
        model.setupAnim(villager, 0.0F, 0.0F, ageInTicks, 0.0F, 0.0F);
        for (RenderLayer<Villager, VillagerModel<Villager>> layer : layers) {
            layer.m_6494_(new PoseStack(), buffer, 0xF000F0, villager, 0.0F, 0.0F, partialTick, ageInTicks, 0.0F,
                    0.0F);
        }
    }
}
