/*
 * Dance state that a villager exposes to DanceController and its readers. startDance and stopDance
 * change several fields together, while each setter changes only one.
 */
package net.dalnolix.villagerdance.dance;

import net.minecraft.core.BlockPos;

public interface IDancingVillager {

    boolean isDancing();

    int getDanceAnimation();

    int getDanceVariant();

    float getDanceSpeed();

    int getPreviousDanceAnimation();

    float getPreviousDanceSpeed();

    float getDanceBlend(float ageInTicks);

    float getDanceProgress(float partialTick);

    int getDanceTicks();

    void setDanceTicks(int ticks);

    int getDanceDelay();

    void setDanceDelay(int ticks);

    BlockPos getDanceJukebox();

    void setDanceJukebox(BlockPos jukebox);

    /**
     * A null jukebox marks a timed dance rather than one tied to music.
     */
    void startDance(int animation, float speed, int ticks, BlockPos jukebox);

    void stopDance();
}
