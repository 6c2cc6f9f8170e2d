// Stand-in for Minecraft's render layer: its coloured cutout draw finds the texture on the class path.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class RenderLayer<T extends Entity, M extends HierarchicalModel<T>> {

    private final RenderLayerParent<T, M> parent;

    public RenderLayer(RenderLayerParent<T, M> parent) {
        this.parent = parent;
    }

    public M m_117386_() {
        return parent.m_7200_();
    }

    public abstract void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity,
                                 float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                                 float netHeadYaw, float headPitch);

    protected static <T extends Entity> void m_117376_(HierarchicalModel<T> model, ResourceLocation texture,
                                                       PoseStack poseStack, MultiBufferSource buffer,
                                                       int packedLight, T entity, float red, float green,
                                                       float blue) {
        // Unlike Minecraft, which draws the model and falls back to its missing texture, this stub
        // draws nothing, throws when the file is absent, and only records the texture.
        String path = "assets/" + texture.namespace() + "/" + texture.path();
        if (RenderLayer.class.getClassLoader().getResource(path) == null) {
            throw new IllegalStateException("Missing texture " + texture);
        }
        buffer.drawn.add(texture);
    }
}
