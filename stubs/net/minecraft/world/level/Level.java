// Stand-in for the host's level.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;

public class Level {
    public long gameTime;
    public final Set<List<Integer>> loadedChunks = new HashSet<>();
    public final Map<BlockPos, Object> blockEntities = new HashMap<>();

    public static List<Integer> chunkAt(BlockPos pos) {
        return List.of(pos.x() >> 4, pos.z() >> 4);
    }

    public boolean hasChunkAt(BlockPos pos) {
        return this.loadedChunks.contains(chunkAt(pos));
    }

    public long getGameTime() {
        return this.gameTime;
    }

    public Object getBlockEntity(BlockPos pos) {
        return this.blockEntities.get(pos);
    }
}
