/*
 * Builds the client config spec with one boolean in the villagerdance section, defaulting to true;
 * DanceLayer reads it on every render call.
 */
package net.dalnolix.villagerdance.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ClientConfig {

    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue CHANGE_TEXTURE;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        b.push("villagerdance");
        CHANGE_TEXTURE = b.comment("Swap the villager texture while dancing.").define("changeTexture", true);
        b.pop();
        SPEC = b.build();
    }
}
