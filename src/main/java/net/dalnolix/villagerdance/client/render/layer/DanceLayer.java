/*
 * Draws one extra textured pass over the villager model while it dances. Nothing is drawn when the
 * changeTexture option is off, when villager.m_20145_() is true, or when the dancer is not
 * dancing. Otherwise the dance variant picks one of the two textures.
 */
package net.dalnolix.villagerdance.client.render.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;
import net.dalnolix.villagerdance.config.ClientConfig;
import net.dalnolix.villagerdance.dance.IDancingVillager;

public class DanceLayer extends RenderLayer<Villager, VillagerModel<Villager>> {

    private static final ResourceLocation[] TEXTURES = {
        new ResourceLocation("villagerdance", "textures/entity/villager/villager_dancing.png"),
        new ResourceLocation("villagerdance", "textures/entity/villager/villager_dancing2.png")
    };

    public DanceLayer(RenderLayerParent<Villager, VillagerModel<Villager>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, Villager villager,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw,
                        float headPitch) {
        if (!ClientConfig.CHANGE_TEXTURE.get() || villager.m_20145_()) {
            return;
        }

        // The cast relies on the villager implementing IDancingVillager.
        IDancingVillager dancer = (IDancingVillager) villager;

        if (!dancer.isDancing()) {
            return;
        }
        // floorMod keeps negative variants in range: variant 3 and variant -1 both pick index 1.
        ResourceLocation texture = TEXTURES[Math.floorMod(dancer.getDanceVariant(), TEXTURES.length)];
        m_117376_(m_117386_(), texture, poseStack, buffer, packedLight, villager, 1.0f, 1.0f, 1.0f);
    }
}
