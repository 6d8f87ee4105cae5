/*
 * Schedules block rendering of chunks onto a fixed pool of ChunkWorker threads.
 * updateVisibleChunks rebuilds a disc of chunk keys around the player and markChunkDirty flags
 * chunks. tryScheduleChunkRender submits a chunk only when the frame throttle, visibility and the
 * dirty flag all allow it. The worker walks the chunk's sections in parallel and passes each
 * position whose state has m_60795_ false to SolleRiaRendererProcedure.renderBlock. Both key sets
 * are concurrent because callers and workers use them at the same time.
 */
package net.mcreator.solleria.procedures;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

public class CPUManagerProcedure {
    private static final Minecraft MC = Minecraft.m_91087_();
    /**
     * At least two workers even on a single-core machine, otherwise one per available processor.
     */
    private static final int THREAD_POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());

    private static final ExecutorService chunkExecutor = Executors.newFixedThreadPool(
            THREAD_POOL_SIZE,
            new ThreadFactory() {
                private final AtomicInteger counter = new AtomicInteger(1);
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "ChunkWorker-" + counter.getAndIncrement());
                    t.setPriority(Thread.NORM_PRIORITY);
                    return t;
                }
            }
    );

    // View distance (chunks)
    private static final int MAX_VIEW_DISTANCE = 8;
    private static final int CHUNK_SIZE = 16;

    // Buffers
    private static final Set<Long> visibleChunks = ConcurrentHashMap.newKeySet();
    private static final Set<Long> dirtyChunks = ConcurrentHashMap.newKeySet();

    // Timing
    private static long lastRenderTime = 0;
    /**
     * Integer division gives 16,666,666 ns, about 16.7 ms between allowed submissions.
     */
    private static final long FRAME_INTERVAL_NS = 1_000_000_000 / 60; // 60fps cap

    public static void cleanup() {
        // shutdown() lets queued renders finish, but any later submit throws
        // RejectedExecutionException, so tryScheduleChunkRender must not be called after this.
        chunkExecutor.shutdown();
        visibleChunks.clear();
        dirtyChunks.clear();
    }

    public static void markChunkDirty(int chunkX, int chunkZ) {
        dirtyChunks.add(encodeChunkPos(chunkX, chunkZ));
    }

    public static void updateVisibleChunks(int playerChunkX, int playerChunkZ) {
        visibleChunks.clear();
        final int radiusSq = MAX_VIEW_DISTANCE * MAX_VIEW_DISTANCE;

        for (int dx = -MAX_VIEW_DISTANCE; dx <= MAX_VIEW_DISTANCE; dx++) {
            for (int dz = -MAX_VIEW_DISTANCE; dz <= MAX_VIEW_DISTANCE; dz++) {
                // With MAX_VIEW_DISTANCE 8, this keeps the 197 offsets inside the circle instead
                // of all 289 in the square.
                if (dx * dx + dz * dz <= radiusSq) {
                    visibleChunks.add(encodeChunkPos(playerChunkX + dx, playerChunkZ + dz));
                }
            }
        }
    }

    public static void tryScheduleChunkRender(LevelChunk chunk, PoseStack poseStack, MultiBufferSource buffer) {
        if (chunk == null || !shouldRenderThisFrame()) return;

        final long key = encodeChunkPos(chunk.m_7697_().f_45578_, chunk.m_7697_().f_45579_);
        // Visibility is tested first, so a dirty chunk out of view keeps its flag. remove() both
        // tests and clears the flag, so each markChunkDirty leads to at most one submission.
        if (!visibleChunks.contains(key) || !dirtyChunks.remove(key)) return;

        chunkExecutor.submit(() -> renderChunk(chunk, poseStack, buffer));
    }

    private static boolean shouldRenderThisFrame() {
        final long now = System.nanoTime();
        // The throttle is global, not per chunk: after one chunk passes, every other call within
        // the next 16.7 ms returns without submitting and leaves dirty flags untouched.
        if (now - lastRenderTime < FRAME_INTERVAL_NS) {
            return false;
        }
        lastRenderTime = now;
        return true;
    }

    private static void renderChunk(LevelChunk chunk, PoseStack poseStack, MultiBufferSource buffer) {
        final BlockPos chunkPos = chunk.m_7697_().m_45615_();
        final LevelChunkSection[] sections = chunk.m_7103_();

        IntStream.range(0, sections.length)
                .parallel()
                .forEach(i -> {
                    final LevelChunkSection section = sections[i];
                    if (section != null && !section.m_188008_()) {
                        // Section 0 starts at the chunk's minimum build height and each index adds
                        // 16 blocks, so with a minimum of -64 index 3 starts at -16.
                        final int sectionY = chunk.m_141937_() + i * CHUNK_SIZE;
                        final BlockPos sectionPos = chunkPos.m_7918_(0, sectionY, 0);
                        renderSection(section, sectionPos, poseStack, buffer);
                    }
                });
    }

    private static void renderSection(LevelChunkSection section, BlockPos sectionPos,
                                      PoseStack poseStack, MultiBufferSource buffer) {
        for (int x = 0; x < CHUNK_SIZE; x++) {
            for (int y = 0; y < CHUNK_SIZE; y++) {
                for (int z = 0; z < CHUNK_SIZE; z++) {
                    if (!section.m_62982_(x, y, z).m_60795_()) {
                        BlockPos pos = sectionPos.m_7918_(x, y, z);
                        SolleRiaRendererProcedure.renderBlock(section.m_62982_(x, y, z), pos, MC.f_91073_);
                    }
                }
            }
        }
    }

    private static long encodeChunkPos(int x, int z) {
        // x fills the high 32 bits and z the low 32. Masking z stops a negative z from
        // sign-extending over x, so (1, -1) encodes as 0x00000001FFFFFFFF.
        return ((long) x << 32) | (z & 0xFFFFFFFFL);
    }
}
