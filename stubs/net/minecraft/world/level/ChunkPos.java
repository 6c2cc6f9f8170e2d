// Stand-in for Minecraft's chunk position: 16x16 columns of blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {

    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(BlockPos pos) {
        f_45578_ = pos.x() >> 4;
        f_45579_ = pos.z() >> 4;
    }

    public long m_45588_() {
        return asLong(f_45578_, f_45579_);
    }

    public static long asLong(int x, int z) {
        return (x & 0xFFFFFFFFL) | (z & 0xFFFFFFFFL) << 32;
    }
}
