/*
 * Holds a fixed thread pool with one thread per available processor and a per-thread direct
 * ByteBuffer. cleanup stops the pool from taking new tasks and drops the calling thread's cached
 * buffer.
 */
package net.mcreator.solleria.procedures;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;

public class VulkanModIntegrationProcedure {
    private static final Minecraft MC = Minecraft.m_91087_();
    private static final ExecutorService meshExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    /**
     * 1048576 bytes is 1 MiB, allocated on each thread's first get. remove in cleanup clears only
     * the calling thread's copy.
     */
    private static final ThreadLocal<ByteBuffer> bufferCache = ThreadLocal.withInitial(() -> ByteBuffer.allocateDirect(1048576));

    public static void cleanup() {
        meshExecutor.shutdown();
        bufferCache.remove();
    }
}
