// Stand-in for Minecraft 1.20.1 (not the game; see README): a map of block states; air wherever nothing is set.
package net.minecraft.world.level;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements LevelAccessor, BlockAndTintGetter {
    private final Map<Long, BlockState> blocks = new ConcurrentHashMap<>();
    public boolean raining;

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos.m_121878_(), Blocks.f_50016_.m_49966_());
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        if (state.m_60795_()) blocks.remove(pos.m_121878_());
        else blocks.put(pos.m_121878_(), state);
        return true;
    }

    public boolean m_46471_() { return raining; }
}
