/*
 * Keeps dance state on each villager and implements IDancingVillager for DanceController.
 * Animation id, speed and variant live in synced entity data, where an animation of -1 means not
 * dancing; timer, delay and jukebox are plain fields set by the controller. When f_46443_ is true,
 * each tick moves a fade counter between 0 and 5. The m_7350_ override records the earlier
 * animation, its speed and the tick of each switch, so getDanceBlend and getDanceProgress can ease
 * between poses. customServerAiStep hands each villager to DanceController.tick.
 */
package net.dalnolix.villagerdance.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ReputationEventHandler;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerDataHolder;
import net.minecraft.world.level.Level;
import net.dalnolix.villagerdance.dance.DanceController;
import net.dalnolix.villagerdance.dance.IDancingVillager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Villager.class)
public abstract class VillagerMixin extends AbstractVillager implements ReputationEventHandler, VillagerDataHolder,
        IDancingVillager {

    /**
     * Three keys registered on Villager, given defaults in defineSynchedData: animation -1, speed
     * 1.0 and variant 0.
     */
    @Unique
    private static final EntityDataAccessor<Integer> VILLAGERDANCE_ANIMATION =
            SynchedEntityData.m_135353_(Villager.class, EntityDataSerializers.f_135028_);
    @Unique
    private static final EntityDataAccessor<Float> VILLAGERDANCE_SPEED =
            SynchedEntityData.m_135353_(Villager.class, EntityDataSerializers.f_135029_);
    @Unique
    private static final EntityDataAccessor<Integer> VILLAGERDANCE_VARIANT =
            SynchedEntityData.m_135353_(Villager.class, EntityDataSerializers.f_135028_);

    /**
     * The number of ticks getDanceBlend takes to ease from the previous animation into the new
     * one; 6 ticks after a switch gives a blend of 0.5.
     */
    @Unique
    private static final float VILLAGERDANCE_BLEND_TICKS = 12.0F;

    @Unique
    private int villagerdance$ticks;
    @Unique
    private int villagerdance$delay;
    @Unique
    private BlockPos villagerdance$jukebox;

    /**
     * Starts at -1, matching the default animation value, so a first update to -1 records no
     * switch.
     */
    @Unique
    private int villagerdance$lastAnimation = -1;
    @Unique
    private float villagerdance$lastSpeed = 1.0F;

    @Unique
    private int villagerdance$previousAnimation = -1;
    @Unique
    private float villagerdance$previousSpeed = 1.0F;
    /**
     * Set far in the past so getDanceBlend returns 1 until a real switch: (age + 1000) / 12 clamps
     * to 1.
     */
    @Unique
    private float villagerdance$switchTick = -1000.0F;

    /**
     * The fade counter's value one tick earlier, kept so getDanceProgress can interpolate between
     * ticks.
     */
    @Unique
    private float villagerdance$prevProgress;
    @Unique
    private float villagerdance$progress;

    protected VillagerMixin(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    @Inject(method = "defineSynchedData", at = @At("TAIL"))
    private void villagerdance$defineSynchedData(CallbackInfo ci) {
        this.f_19804_.m_135372_(VILLAGERDANCE_ANIMATION, -1);
        this.f_19804_.m_135372_(VILLAGERDANCE_SPEED, 1.0F);
        this.f_19804_.m_135372_(VILLAGERDANCE_VARIANT, 0);
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void villagerdance$tick(CallbackInfo ci) {
        if (!this.m_9236_().f_46443_) return;

        // Client-side fade in/out of the dance pose over five ticks.
        villagerdance$prevProgress = villagerdance$progress;
        if (this.isDancing()) {
            // Steps of one take 5 ticks to fade in and 5 to fade out, and the counter stops at
            // each end.
            if (villagerdance$progress < 5.0F) villagerdance$progress += 1.0F;
        } else if (villagerdance$progress > 0.0F) {
            villagerdance$progress -= 1.0F;
        }
    }

    @Inject(method = "customServerAiStep", at = @At("TAIL"))
    private void villagerdance$customServerAiStep(CallbackInfo ci) {
        // Runs after the villager's own AI step, so the controller's halt on navigation and motion
        // comes last in that step.
        DanceController.tick((Villager) (Object) this);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> accessor) {
        super.m_7350_(accessor);

        // Remember the previous animation so the renderer can blend into the new one.
        if (VILLAGERDANCE_ANIMATION.equals(accessor)) {
            int animation = this.f_19804_.m_135370_(VILLAGERDANCE_ANIMATION);
            // A repeated value leaves the blend as it is. On a change, the old animation and the
            // last speed seen become the previous pair, and the blend restarts from f_19797_.
            if (animation != villagerdance$lastAnimation) {
                villagerdance$previousAnimation = villagerdance$lastAnimation;
                villagerdance$previousSpeed = villagerdance$lastSpeed;
                villagerdance$switchTick = this.f_19797_;
                villagerdance$lastAnimation = animation;
            }
        } else if (VILLAGERDANCE_SPEED.equals(accessor)) {
            // Speed updates only refresh lastSpeed, so previousSpeed takes whatever speed was seen
            // before the next animation switch.
            villagerdance$lastSpeed = this.f_19804_.m_135370_(VILLAGERDANCE_SPEED);
        }
    }

    @Override
    public boolean isDancing() {
        // Any id of 0 or above counts as dancing; stopDance writes -1.
        return this.f_19804_.m_135370_(VILLAGERDANCE_ANIMATION) >= 0;
    }

    @Override
    public int getDanceAnimation() {
        return this.f_19804_.m_135370_(VILLAGERDANCE_ANIMATION);
    }

    @Override
    public int getDanceVariant() {
        return this.f_19804_.m_135370_(VILLAGERDANCE_VARIANT);
    }

    @Override
    public float getDanceSpeed() {
        return this.f_19804_.m_135370_(VILLAGERDANCE_SPEED);
    }

    @Override
    public int getPreviousDanceAnimation() {
        return villagerdance$previousAnimation;
    }

    @Override
    public float getPreviousDanceSpeed() {
        return villagerdance$previousSpeed;
    }

    @Override
    public float getDanceBlend(float ageInTicks) {
        // Smoothstep of the time since the switch, over 12 ticks. For example, 6 ticks after
        // switchTick gives b = 0.5 and a blend of 0.5, and 3 ticks gives b = 0.25 and 0.15625.
        float b = Mth.m_14036_((ageInTicks - villagerdance$switchTick) / VILLAGERDANCE_BLEND_TICKS, 0.0F, 1.0F);
        return b * b * (3.0F - 2.0F * b);
    }

    @Override
    public float getDanceProgress(float partialTick) {
        // Interpolates the 0 to 5 counter by partialTick and scales it by 0.2 to a 0 to 1 range
        // before the smoothstep. For example, prev 1, now 2 and partialTick 0.5 give 0.3, then
        // 0.216.
        float p = (villagerdance$prevProgress + (villagerdance$progress - villagerdance$prevProgress) * partialTick) * 0.2F;
        return p * p * (3.0F - 2.0F * p);
    }

    @Override
    public int getDanceTicks() {
        return villagerdance$ticks;
    }

    @Override
    public void setDanceTicks(int ticks) {
        villagerdance$ticks = ticks;
    }

    @Override
    public int getDanceDelay() {
        return villagerdance$delay;
    }

    @Override
    public void setDanceDelay(int ticks) {
        villagerdance$delay = ticks;
    }

    @Override
    public BlockPos getDanceJukebox() {
        return villagerdance$jukebox;
    }

    @Override
    public void setDanceJukebox(BlockPos jukebox) {
        villagerdance$jukebox = jukebox;
    }

    @Override
    public void startDance(int animation, float speed, int ticks, BlockPos jukebox) {
        if (!isDancing()) {
            // The variant is drawn from f_19796_ only when a dance begins from rest, so a restart
            // mid-dance keeps it.
            this.f_19804_.m_135381_(VILLAGERDANCE_VARIANT, this.f_19796_.m_188503_(2));
        }
        this.f_19804_.m_135381_(VILLAGERDANCE_ANIMATION, animation);
        this.f_19804_.m_135381_(VILLAGERDANCE_SPEED, speed);
        villagerdance$ticks = ticks;
        villagerdance$delay = 0;
        // Zeroing the delay and replacing the jukebox on each start means a restart keeps only the
        // variant from the previous dance.
        villagerdance$jukebox = jukebox;
    }

    @Override
    public void stopDance() {
        // Writing -1 makes isDancing false, and clearing the jukebox means the next dance needs a
        // fresh scan or a celebrate call.
        this.f_19804_.m_135381_(VILLAGERDANCE_ANIMATION, -1);
        villagerdance$ticks = 0;
        villagerdance$delay = 0;
        villagerdance$jukebox = null;
    }
}
