// Stand-in for Minecraft's raid: a centre, and a victory that a run sets.
package net.minecraft.world.entity.raid;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class Raid {

    private final ServerLevel f_37675_;
    private final BlockPos center;
    private boolean victory;

    public Raid(ServerLevel level, BlockPos center) {
        f_37675_ = level;
        this.center = center;
    }

    public boolean m_37767_() {
        return victory;
    }

    public BlockPos m_37780_() {
        return center;
    }

    public void win() {
        victory = true;
    }

    /** The game's waves are not run here. */
    public void tick() {
    }
}
