/*
 * Hooks the end of each Raid tick so villagers near the raid celebrate while m_37767_ holds. A
 * per-raid counter lets only one call in 20 through. Every Villager in a box around m_37780_,
 * grown by RAID_RADIUS, is then passed to celebrate, which ignores villagers already dancing.
 */
package net.dalnolix.villagerdance.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.phys.AABB;
import net.dalnolix.villagerdance.config.DanceConfig;
import net.dalnolix.villagerdance.dance.DanceController;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Raid.class)
public abstract class RaidMixin {

    @Shadow
    @Final
    private ServerLevel f_37675_;

    @Unique
    private int villagerdance$timer;

    @Shadow
    public abstract boolean m_37767_();

    @Shadow
    public abstract BlockPos m_37780_();

    @Inject(method = "tick", at = @At("TAIL"))
    private void villagerdance$tick(CallbackInfo ci) {
        if (!m_37767_()) return;
        // The counter increases before the config test, so the first qualifying call (counter 0)
        // acts, then every 20th call.
        if (villagerdance$timer++ % 20 != 0) return;
        if (!DanceConfig.DANCE_AFTER_RAID.get()) return;

        // The same RAID_RADIUS is added on every side of the block's box.
        AABB area = new AABB(m_37780_()).m_82400_(DanceConfig.RAID_RADIUS.get());
        for (Villager villager : f_37675_.m_45976_(Villager.class, area)) {
            DanceController.celebrate(villager);
        }
    }
}
