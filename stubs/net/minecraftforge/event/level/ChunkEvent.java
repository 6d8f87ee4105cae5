// Stand-in for Forge 47 (not Forge; see README): chunk events.
package net.minecraftforge.event.level;

import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.eventbus.api.Event;

public class ChunkEvent extends Event {
    private final LevelChunk chunk;

    protected ChunkEvent(LevelChunk chunk) { this.chunk = chunk; }

    /**
     * Forge returns ChunkAccess here, not LevelChunk.
     */
    public LevelChunk getChunk() { return chunk; }

    public static class Unload extends ChunkEvent {
        public Unload(LevelChunk chunk) { super(chunk); }
    }
}
