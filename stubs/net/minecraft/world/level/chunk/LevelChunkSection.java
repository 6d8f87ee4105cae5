// Stand-in for Minecraft 1.20.1 (not the game; see README): 16x16x16 blocks of a level, read from the level's block map.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final Level level;
    private final BlockPos origin;

    public LevelChunkSection(Level level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public BlockState m_62982_(int x, int y, int z) { return level.m_8055_(origin.m_7918_(x, y, z)); }

    public boolean m_188008_() {
        for (int i = 0; i < 4096; i++) {
            if (!m_62982_(i & 15, i >> 8, i >> 4 & 15).m_60795_()) return false;
        }
        return true;
    }
}
