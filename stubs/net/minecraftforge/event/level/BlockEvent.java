// Stand-in for Forge 47 (not Forge; see README): block events.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final BlockPos pos;

    /**
     * Holds only a position; Forge's BlockEvent also gives the level and block state.
     */
    protected BlockEvent(BlockPos pos) { this.pos = pos; }

    public BlockPos getPos() { return pos; }

    public static class BreakEvent extends BlockEvent {
        public BreakEvent(BlockPos pos) { super(pos); }
    }

    public static class NeighborNotifyEvent extends BlockEvent {
        public NeighborNotifyEvent(BlockPos pos) { super(pos); }
    }
}
