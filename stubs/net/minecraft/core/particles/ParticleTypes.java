// Stand-in for Minecraft's particle types: only the note particle the mod sends.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {

    public static final ResourceLocation f_123758_ = new ResourceLocation("minecraft", "note");

    private ParticleTypes() {
    }
}
