/*
 * Client-side render and tick hooks. onClientTick counts END-phase client ticks in each window of
 * at least one second into fps. onRenderLevelStage sets render state once, then sends four level
 * stages to their own handlers. AFTER_ENTITIES drains up to four queued chunk positions per event
 * into a set of rendered keys. The public helpers queue positions, clear both collections, build
 * debug text and throttle by sleeping.
 */
package net.mcreator.solleria.procedures;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import net.mcreator.zetryfine.ZetryfineMod;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered only on the client, and only for the solleria mod.
 */
@Mod.EventBusSubscriber(modid = "solleria", value = Dist.CLIENT)
public class RendererProcedure {

    /**
     * Set to true right after initializeRenderer returns, so the setup runs on the first
     * render-stage event only.
     */
    private static boolean initialized = false;
    private static long lastRenderTime = 0;
    private static final int TARGET_FPS = 60;
    /**
     * Integer division: 1000/60 is 16 ms, not 16.67.
     */
    private static final long TARGET_FRAME_TIME = 1000 / TARGET_FPS; // 16ms
    /**
     * Holds BlockPos.m_121878_ keys of processed positions; scheduleChunkForRendering checks it
     * before queuing.
     */
    private static final Set<Long> renderedChunks = new HashSet<>();
    /**
     * FIFO of positions waiting for processChunkQueue; offer adds at the tail and poll takes from
     * the head.
     */
    private static final Queue<BlockPos> chunkQueue = new LinkedList<>();
    private static final int MAX_CHUNKS_PER_FRAME = 4;

    // FPS Counter variables
    private static int fps = 0;
    private static int frameCount = 0;
    /**
     * Starts at 0, so the first END tick already exceeds 1000 ms and sets fps to 1.
     */
    private static long lastFpsUpdate = 0;

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire in both START and END phases; counting only END counts each tick once.
        if (event.phase != TickEvent.Phase.END) return;

        long currentTime = System.currentTimeMillis();

        // Update FPS counter
        frameCount++;
        // When at least 1000 ms have passed, the count becomes fps and a new window starts; e.g.
        // 20 ticks in the window give fps = 20.
        if (currentTime - lastFpsUpdate >= 1000) {
            fps = frameCount;
            frameCount = 0;
            lastFpsUpdate = currentTime;
        }
    }

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // This event fires on the render thread, where the RenderSystem calls in
        // initializeRenderer must run.
        if (!initialized) {
            initializeRenderer();
            initialized = true;
        }

        Minecraft mc = Minecraft.m_91087_();
        // Returns early while f_91074_ or f_91073_ is null, so the stage handlers can dereference
        // f_91073_.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        // Render different stages with optimizations
        if (event.getStage().equals(RenderLevelStageEvent.Stage.AFTER_SKY)) {
            renderSkyOptimizations(event);
        } else if (event.getStage().equals(RenderLevelStageEvent.Stage.AFTER_ENTITIES)) {
            renderEntityOptimizations(event);
        } else if (event.getStage().equals(RenderLevelStageEvent.Stage.AFTER_PARTICLES)) {
            renderParticleOptimizations(event);
        } else if (event.getStage().equals(RenderLevelStageEvent.Stage.AFTER_WEATHER)) {
            renderWeatherOptimizations(event);
        }
    }

    private static void initializeRenderer() {
        // Initialize custom rendering optimizations
        ZetryfineMod.LOGGER.info("Initializing Solleria Renderer");

        // Set up optimized render states
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.defaultBlendFunc();
    }

    private static void renderSkyOptimizations(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_.m_104583_().m_108883_() == null) return;
    }

    private static void renderEntityOptimizations(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // The queue is drained only when m_114377_ returns false.
        if (mc.m_91290_().m_114377_()) return;

        processChunkQueue();
    }

    private static void renderParticleOptimizations(RenderLevelStageEvent event) {
        if (Minecraft.m_91405_()) return;
    }

    private static void renderWeatherOptimizations(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (!mc.f_91073_.m_46471_()) return;
    }

    private static void processChunkQueue() {
        // Process chunk queue with limited chunks per frame
        int processed = 0;
        // Each poll counts toward the limit, null or not, so ten queued positions take three
        // AFTER_ENTITIES events to drain.
        while (processed < MAX_CHUNKS_PER_FRAME && !chunkQueue.isEmpty()) {
            BlockPos chunkPos = chunkQueue.poll();
            if (chunkPos != null) {
                // Mark chunk as rendered
                long chunkKey = chunkPos.m_121878_();
                renderedChunks.add(chunkKey);
            }
            processed++;
        }
    }

    public static void renderDebugInfo(PoseStack poseStack) {
        Minecraft minecraft = Minecraft.m_91087_();

        if (minecraft.f_91066_.f_92063_) {
            // The text is formatted but not drawn
            String fpsText = String.format("FPS: %d | Chunks: %d | Entities: %d",
                    fps,
                    renderedChunks.size(),
                    minecraft.f_91073_.m_104813_());
        }
    }

    // Queue a chunk for rendering unless it was already rendered
    public static void scheduleChunkForRendering(BlockPos chunkPos) {
        // Duplicates are filtered only against positions already processed; the same position
        // scheduled twice before processing is queued twice.
        if (!renderedChunks.contains(chunkPos.m_121878_())) {
            chunkQueue.offer(chunkPos.m_7949_());
        }
    }

    // Clear rendered chunks cache when needed
    public static void clearRenderedChunks() {
        // Both collections are emptied so nothing queued before the clear is processed afterwards.
        renderedChunks.clear();
        chunkQueue.clear();
    }

    public static void onWorldUnload() {
        clearRenderedChunks();
    }

    /**
     * Sleeps out the rest of the 16 ms since the previous call returned; e.g. a call 10 ms later
     * sleeps 6 ms, and one 20 ms later does not sleep.
     */
    public static void limitFrameRate() {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastRenderTime;
        
        if (elapsedTime < TARGET_FRAME_TIME) {
            try {
                Thread.sleep(TARGET_FRAME_TIME - elapsedTime);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException cleared, so
                // callers can still see it.
                Thread.currentThread().interrupt();
            }
        }
        // Read after any sleep, so the next interval is measured from when this call returns.
        lastRenderTime = System.currentTimeMillis();
    }
}
