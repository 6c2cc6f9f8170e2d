/*
 * Adds note particles and a sound around a dancing villager; it is called on every dancing step
 * but acts only when f_19797_ is a multiple of 20. Particles need notes, which only jukebox dances
 * pass, plus ENABLE_PARTICLES, while sounds need only ENABLE_SOUNDS.
 */
package net.dalnolix.villagerdance.dance;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.Villager;
import net.dalnolix.villagerdance.config.DanceConfig;

public final class DanceEffects {

    private DanceEffects() {
    }

    public static void tick(Villager villager, ServerLevel level, boolean notes) {
        if (villager.f_19797_ % 20 != 0) return;

        RandomSource random = villager.m_217043_();

        // Spawns PARTICLE_DENSITY particles, each shifted by (draw - 0.5) * 0.8 on the first and
        // third axes and placed draw * 1.5 + 0.5 above m_20186_.
        if (notes && DanceConfig.ENABLE_PARTICLES.get() && random.m_188503_(2) == 0) {
            int count = DanceConfig.PARTICLE_DENSITY.get();
            for (int i = 0; i < count; i++) {
                double x = villager.m_20185_() + (random.m_188500_() - 0.5D) * 0.8D;
                double y = villager.m_20186_() + random.m_188500_() * 1.5D + 0.5D;
                double z = villager.m_20189_() + (random.m_188500_() - 0.5D) * 0.8D;
                level.m_8767_(ParticleTypes.f_123758_, x, y, z, 1, 0.1D, 0.1D, 0.1D, 0.02D);
            }
        }

        if (DanceConfig.ENABLE_SOUNDS.get() && random.m_188503_(4) == 0) {
            float volume = DanceConfig.SOUND_VOLUME.get().floatValue();
            // Pitch is 0.8 plus 0.4 times a draw, and volume comes straight from SOUND_VOLUME.
            float pitch = 0.8F + random.m_188501_() * 0.4F;
            level.m_6263_(null, villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                    SoundEvents.f_12504_, SoundSource.NEUTRAL, volume, pitch);
        }
    }
}
