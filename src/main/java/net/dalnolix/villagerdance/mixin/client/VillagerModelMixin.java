/*
 * Layers a dance pose onto the villager model after vanilla animation runs. At the tail of
 * setupAnim it reads progress, dance ids, blend and speeds from an IDancingVillager and hands five
 * named parts to DancePoser. At the head of the next setupAnim, parts posed in the previous frame
 * are reset first, so dance offsets never pile up across frames. The posed flag carries that state
 * between the two injections.
 */
package net.dalnolix.villagerdance.mixin.client;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HeadedModel;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.VillagerHeadModel;
import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.dalnolix.villagerdance.client.DancePoser;
import net.dalnolix.villagerdance.dance.DanceStyle;
import net.dalnolix.villagerdance.dance.IDancingVillager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(VillagerModel.class)
public abstract class VillagerModelMixin<T extends Entity> extends HierarchicalModel<T> implements HeadedModel, VillagerHeadModel {

	/**
	 * Set only after DancePoser has run, so the reset happens only after a posed frame.
	 */
	@Unique
	private boolean villagerdance$posed;

	/**
	 * Empty part returned for names the model lacks; it is created once, on first need.
	 */
	@Unique
	private ModelPart villagerdance$dummy;

	@Inject(method = "setupAnim(Lnet/minecraft/world/entity/Entity;FFFFF)V",
			at = @At("HEAD"))
	private void villagerdance$setupAnimHead(final T entity, final float limbSwing, final float limbSwingAmount,
			final float ageInTicks, final float netHeadYaw, final float headPitch, final CallbackInfo ci) {
		// Reset every part left posed by the last dance frame before vanilla animates the model
		if (this.villagerdance$posed) {
			this.m_142109_().m_171331_().forEach(ModelPart::m_233569_);
			this.villagerdance$posed = false;
		}
	}

	@Inject(method = "setupAnim(Lnet/minecraft/world/entity/Entity;FFFFF)V",
			at = @At("TAIL"))
	private void villagerdance$setupAnimTail(final T entity, final float limbSwing, final float limbSwingAmount,
			final float ageInTicks, final float netHeadYaw, final float headPitch, final CallbackInfo ci) {
		// If the villager is dancing or fading out of a dance, pose the model parts on top of vanilla
		if(entity instanceof IDancingVillager dancer) {
			// The returned progress is clamped, so 1.4 becomes 1.0 and -0.2 becomes 0.
			final float progress = Mth.m_14036_(dancer.getDanceProgress(ageInTicks - entity.f_19797_),
					0.0f, 1.0f);
			// At zero progress the vanilla pose stays as it is and the posed flag is left
			// unchanged.
			if (progress <= 0.0f) {
				return;
			}
			final boolean dancing = dancer.isDancing();
			// Current dance, or the previous one while it fades out
			final int animation = dancing ? dancer.getDanceAnimation() : dancer.getPreviousDanceAnimation();
			// A negative id means there is no dance to show.
			if (animation < 0) {
				return;
			}
			// While fading out, previous is -1, so null is passed with the blend fixed at 1.0 and
			// the fading dance's own speed.
			final int previous = dancing ? dancer.getPreviousDanceAnimation() : -1;
			DancePoser.apply(DanceStyle.byId(animation),
					previous >= 0 ? DanceStyle.byId(previous) : null,
					dancing ? dancer.getDanceBlend(ageInTicks) : 1.0f, progress,
					this.villagerdance$part("head"),
					this.villagerdance$part("body"),
					this.villagerdance$part("arms"),
					this.villagerdance$part("right_leg"),
					this.villagerdance$part("left_leg"),
					ageInTicks, dancing ? dancer.getDanceSpeed() : dancer.getPreviousDanceSpeed(),
					dancer.getPreviousDanceSpeed());
			// Tells the head injection to reset the parts before the next frame.
			this.villagerdance$posed = true;
		}
	}

	@Unique
	private ModelPart villagerdance$part(final String name) {
		final ModelPart root = this.m_142109_();
		if (root.m_233562_(name)) {
			return root.m_171324_(name);
		}
		if (this.villagerdance$dummy == null) {
			this.villagerdance$dummy = new ModelPart(List.of(), Map.of());
		}
		return this.villagerdance$dummy;
	}
}
