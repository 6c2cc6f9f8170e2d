// Stand-in for Minecraft's sound events: only the one the mod plays, named by its field.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {

    public static final ResourceLocation f_12504_ = new ResourceLocation("minecraft", "f_12504_");

    private SoundEvents() {
    }
}
