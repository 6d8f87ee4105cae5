/*
 * Caches one model object per block state and holds one reusable mutable position per thread, both
 * used when a block is rendered. renderBlock forwards to renderBlockVulkan, which loads or reuses
 * the cached model and copies the given position into the thread's mutable position. Any exception
 * along the way is swallowed.
 */
package net.mcreator.solleria.procedures;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public class SolleRiaRendererProcedure {
    /**
     * Holds at most 1024 states, and each entry expires five minutes after its last access.
     */
    private static final Cache<BlockState, Object> MODEL_CACHE = CacheBuilder.newBuilder()
            .maximumSize(1024)
            .expireAfterAccess(5, TimeUnit.MINUTES)
            .build();
    
    /**
     * Each thread gets its own instance, so copying into it needs no locking.
     */
    private static final ThreadLocal<BlockPos.MutableBlockPos> REUSABLE_POS = 
            ThreadLocal.withInitial(BlockPos.MutableBlockPos::new);

    public static void renderBlockVulkan(BlockState state, BlockPos pos, BlockAndTintGetter level) {
        // Null states and states for which m_60795_ is true are skipped before any cache work.
        if (state == null || state.m_60795_()) {
            return;
        }

        try {
            Object model = MODEL_CACHE.get(state, () -> fetchVulkanModel(state));
            if (model == null) return;

            REUSABLE_POS.get().m_122190_(pos);
        } catch (Exception ignored) {}
    }

    private static Object fetchVulkanModel(BlockState state) {
        return new Object();
    }

    public static void renderBlock(BlockState state, BlockPos pos, BlockAndTintGetter level) {
        renderBlockVulkan(state, pos, level);
    }
}
