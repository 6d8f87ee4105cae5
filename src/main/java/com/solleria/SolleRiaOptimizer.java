/*
 * Counts END-phase client ticks on a static Forge subscriber that drives one eagerly created
 * instance. Every 100th counted tick it calls optimize, which refreshes the cached frame rate when
 * more than a second has passed. Every 1000th tick it also empties the shared occlusion culling
 * caches.
 */
package com.solleria;

import com.solleria.client.render.chunk.OcclusionCullingSystem;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * SolleRia - Performance Optimizer for Minecraft
 * Periodically tracks FPS and clears the occlusion culling caches
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class SolleRiaOptimizer {
    
    private static final SolleRiaOptimizer INSTANCE = new SolleRiaOptimizer();
    /**
     * Resolved once when the class initializes and reused by updateFps.
     */
    private static final Minecraft MC = Minecraft.m_91087_();
    private static final int TARGET_FPS = 100000;
    
    private final OcclusionCullingSystem cullingSystem;
    
    /**
     * Counts ticks, not rendered frames; between ticks it stays in 0..999 because onClientTick
     * wraps it.
     */
    private int frameCount = 0;
    private float currentFps = 0;
    /**
     * Starting at 0 makes the first updateFps call refresh the rate.
     */
    private long lastFpsUpdate = 0;
    
    private SolleRiaOptimizer() {
        this.cullingSystem = OcclusionCullingSystem.getInstance();
        System.out.println("[SolleRia] Initialized - Target: " + TARGET_FPS + " FPS");
    }
    
    public static SolleRiaOptimizer getInstance() {
        return INSTANCE;
    }
    
    private void optimize() {
        updateFps();
        
        if (currentFps < 400) {}
        
        if (frameCount % 1000 == 0) {
            cullingSystem.clearCaches();
        }
    }

    private void updateFps() {
        long now = System.currentTimeMillis();
        // At the usual 20 client ticks per second, optimize runs about 5 seconds apart, so each
        // call passes this check.
        if (now - lastFpsUpdate > 1000) {
            currentFps = MC.m_260875_();
            lastFpsUpdate = now;
        }
    }
    
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Both phases fire every tick, so filtering counts each tick once.
        if (event.phase != TickEvent.Phase.END) return;
        
        SolleRiaOptimizer optimizer = getInstance();
        optimizer.frameCount++;

        // optimize runs on every 100th counted tick, and frameCount returns to 0 only after 1000, so
        // optimize sees 1000 and clears the caches every 1000th.
        if (optimizer.frameCount % 100 == 0) {
            optimizer.optimize();
            // For example, 1000 wraps to 0 while 300 stays 300.
            optimizer.frameCount %= 1000;
        }
    }
}
