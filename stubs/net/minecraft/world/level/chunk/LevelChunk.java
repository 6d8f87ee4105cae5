// Stand-in for Minecraft 1.20.1 (not the game; see README): a chunk column of 16 sections from y 0 to 255, read from the level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk {
    private final ChunkPos pos;
    private final LevelChunkSection[] sections = new LevelChunkSection[16];

    public LevelChunk(Level level, ChunkPos pos) {
        this.pos = pos;
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection(level, pos.m_45615_().m_7918_(0, i * 16, 0));
    }

    public ChunkPos m_7697_() { return pos; }
    public LevelChunkSection[] m_7103_() { return sections; }
}
