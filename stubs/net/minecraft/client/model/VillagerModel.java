// Stand-in for Minecraft's villager model: its five parts in their resting places, and the vanilla animation.
package net.minecraft.client.model;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class VillagerModel<T extends Entity> extends HierarchicalModel<T> implements HeadedModel, VillagerHeadModel {

    /**
     * Five top-level parts with no cubes or children; in the game the head also holds a hat and
     * nose and the body a jacket.
     */
    private final ModelPart root = new ModelPart(List.of(), Map.of(
            "head", part().at(0.0F, 0.0F, 0.0F, 0.0F),
            "body", part().at(0.0F, 0.0F, 0.0F, 0.0F),
            "arms", part().at(0.0F, 3.0F, -1.0F, -0.75F),
            "right_leg", part().at(-2.0F, 12.0F, 0.0F, 0.0F),
            "left_leg", part().at(2.0F, 12.0F, 0.0F, 0.0F)));
    private final ModelPart head = root.m_171324_("head");
    private final ModelPart rightLeg = root.m_171324_("right_leg");
    private final ModelPart leftLeg = root.m_171324_("left_leg");

    private static ModelPart part() {
        return new ModelPart(List.of(), Map.of());
    }

    @Override
    public ModelPart m_142109_() {
        return root;
    }

    /** The head follows yaw and pitch, and the legs swing with the walk. */
    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                          float headPitch) {
        head.f_104204_ = netHeadYaw * ((float) Math.PI / 180.0F);
        head.f_104203_ = headPitch * ((float) Math.PI / 180.0F);
        rightLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F) * 1.4F * limbSwingAmount * 0.5F;
        leftLeg.f_104203_ = Mth.m_14089_(limbSwing * 0.6662F + (float) Math.PI) * 1.4F * limbSwingAmount * 0.5F;
    }
}
