/*
 * Records the sky-light level each packed block position receives, in a map keyed by the
 * position's long id. The five-argument propagateLevel passes the incoming level through
 * getPropagatedLevel, which returns it unchanged, and stores the result under the target id.
 * getLevel reads a stored level back. An id that was never written reads as 15, full sky light.
 * The horizontal and full direction arrays are held as shared constants.
 */
package net.mcreator.solleria.procedures;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Sky-light provider. LightCullerProcedure (a mixin) replaces how levels are computed and
 * spread; this class records the level each block position receives.
 */
public class ChunkSkyLightProviderProcedure {
    private static final Direction[] HORIZONTAL_DIRECTIONS = {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};
    private static final Direction[] DIRECTIONS = Direction.values();

    /**
     * Maps packed block ids to the last level stored for them. The only writer is the
     * five-argument propagateLevel, so an id appears here once light has been propagated to it.
     */
    private final Long2IntOpenHashMap levels = new Long2IntOpenHashMap();

    public int getPropagatedLevel(long fromId, long toId, int currentLevel) {
        return currentLevel;
    }

    public int getPropagatedLevel(long fromId, BlockState fromState, long toId, int currentLevel) {
        return currentLevel;
    }

    public void propagateLevel(long id, int targetLevel, boolean mergeAsMin) {
    }

    public void propagateLevel(long sourceId, BlockState sourceState, long targetId, int level, boolean mergeAsMin) {
        int propagated = getPropagatedLevel(sourceId, sourceState, targetId, level);
        // With mergeAsMin set and the id already present, the darker value wins: a stored 9 and an
        // incoming 12 keep 9. Without mergeAsMin, or on the id's first write, the incoming value
        // replaces whatever was there, so the same pair stores 12.
        levels.put(targetId, mergeAsMin && levels.containsKey(targetId) ? Math.min(levels.get(targetId), propagated) : propagated);
    }

    public int getLevel(long id) {
        // Unknown ids default to 15 rather than 0, so any position no propagation has reached
        // reads as fully lit.
        return levels.getOrDefault(id, 15);
    }
}
