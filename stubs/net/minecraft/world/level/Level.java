// Stand-in for Minecraft's level: a server level or a client's copy.
package net.minecraft.world.level;

public abstract class Level {

    public final boolean f_46443_;

    protected Level(boolean clientSide) {
        f_46443_ = clientSide;
    }
}
