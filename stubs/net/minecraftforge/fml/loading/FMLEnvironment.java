// Stand-in for Forge's environment: the stand-in game is a client, which runs both sides.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {

    public static final Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
