// Stand-in for Minecraft 1.20.1 (not the game; see README): a chunk column of 24 sections from y -64 to 319, read from the level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class LevelChunk {
    private static final int MIN_Y = -64;
    private final ChunkPos pos;
    private final LevelChunkSection[] sections = new LevelChunkSection[24];

    public LevelChunk(Level level, ChunkPos pos) {
        this.pos = pos;
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection(level, pos.m_45615_().m_7918_(0, MIN_Y + i * 16, 0));
    }

    public ChunkPos m_7697_() { return pos; }
    public LevelChunkSection[] m_7103_() { return sections; }
    public int m_141937_() { return MIN_Y; }
}
