// Stand-in for Minecraft's server chunk source: the chunks that exist are the loaded ones.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ServerChunkCache {

    final Map<Long, LevelChunk> chunks = new HashMap<>();

    public LevelChunk m_7131_(int x, int z) {
        return chunks.get(ChunkPos.asLong(x, z));
    }
}
