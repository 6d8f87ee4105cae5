package com.solleria.client.performance;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.GraphicsStatus;
import net.minecraft.client.Minecraft;

public class PerformanceMonitor {
    private static final PerformanceMonitor INSTANCE = new PerformanceMonitor();
    
    // Performance metrics
    private long frameStartTime;
    private double gpuLoad = 0.0;
    private int highGpuLoadFrames = 0;
    private boolean autoTuneEnabled = true;
    private boolean fpsCeilingBreaker = true;
    
    // Auto-tuning parameters
    private final Map<String, Object> effectStates = new HashMap<>(4); 
    private int framesAbove240 = 0;
    
    // Target frame time for 60 FPS (16.66ms)
    private static final double TARGET_FRAME_TIME = 16.666;
    
    private PerformanceMonitor() {}
    
    public static PerformanceMonitor getInstance() {
        return INSTANCE;
    }
    
    public void startFrame() {
        // Auto-tuning runs every frame, measuring from the previous frame's start
        if (autoTuneEnabled) {
            updateGpuLoad();
            autoTuneEffects();
        }
        frameStartTime = System.nanoTime();
        
        // FPS ceiling breaker
        if (fpsCeilingBreaker) {
            checkFpsCeiling();
        }
    }
    
    private void updateGpuLoad() {
        // Example: 15 ms against 16.666 ms gives a load of 0.9, and anything at or above 16.666 ms
        // is clamped to 1.0.
        double frameTimeMs = (System.nanoTime() - frameStartTime) * 1e-6;
        gpuLoad = Math.min(1.0, frameTimeMs / TARGET_FRAME_TIME);
        
        // Count consecutive frames with high GPU load
        highGpuLoadFrames = (gpuLoad > 0.9) ? highGpuLoadFrames + 1 : 0;
    }
    
    private void autoTuneEffects() {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is tuned unless both mc.f_91073_ and mc.f_91074_ are non-null. highGpuLoadFrames
        // keeps counting meanwhile.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        
        // If we've had high GPU load for multiple frames, reduce effects
        if (highGpuLoadFrames > 60) { // ~1 second at 60 FPS
            // Store original values if not already stored
            effectStates.putIfAbsent("fancyGraphics", mc.f_91066_.m_232060_().m_231551_());
            // putIfAbsent keeps the values from the first reduction only, so resetAutoTune
            // restores the pre-tuning settings. Render distance is stored as a double.
            effectStates.putIfAbsent("renderDistance", (double)mc.f_91066_.m_231984_().m_231551_());
            effectStates.putIfAbsent("entityDistance", mc.f_91066_.m_232018_().m_231551_());
            
            // Reduce effects
            mc.f_91066_.m_232060_().m_231514_(GraphicsStatus.FAST);
            
            // Reduce render distance by 2 chunks, but not below 4
            int newRenderDist = Math.max(4, mc.f_91066_.m_231984_().m_231551_() - 2);
            // Example: render distance 12 becomes 10, 5 becomes 4, and 4 stays 4. Entity distance
            // 1.0 becomes 0.8, then 0.64, but never goes below 0.5.
            double newEntityDist = Math.max(0.5, mc.f_91066_.m_232018_().m_231551_() * 0.8);
            
            mc.f_91066_.m_231984_().m_231514_(newRenderDist);
            mc.f_91066_.m_232018_().m_231514_(newEntityDist);
            
            // Reset counter
            highGpuLoadFrames = 0;
        }
    }
    
    private void checkFpsCeiling() {
        Minecraft mc = Minecraft.m_91087_();
        // framesAbove240 counts consecutive calls reading above 240, and any other reading resets
        // it. The increases below are not recorded in effectStates.
        if (mc.m_260875_() > 240) {
            framesAbove240++;
            
            // If we've been above 240 FPS for a while, try enhancing effects
            if (framesAbove240 > 300) { // ~5 seconds at 60 FPS
                // Increase entity distance scaling by 10%
                mc.f_91066_.m_232018_().m_231514_(Math.min(2.0, mc.f_91066_.m_232018_().m_231551_() * 1.1));
                
                // Increase render distance by one chunk, capped at 16
                mc.f_91066_.m_231984_().m_231514_(Math.min(16, mc.f_91066_.m_231984_().m_231551_() + 1));
                
                framesAbove240 = 0;
            }
        } else {
            framesAbove240 = 0;
        }
    }
    
    public void resetAutoTune() {
        Minecraft mc = Minecraft.m_91087_();
        // Each entry is restored separately, and an exception on one is swallowed so the others
        // still run. intValue turns the stored double back into chunks.
        effectStates.forEach((key, value) -> {
            try {
                if (value instanceof GraphicsStatus && "fancyGraphics".equals(key)) {
                    mc.f_91066_.m_232060_().m_231514_((GraphicsStatus) value);
                } else if (value instanceof Number) {
                    Number num = (Number) value;
                    if ("renderDistance".equals(key)) {
                        mc.f_91066_.m_231984_().m_231514_(num.intValue());
                    } else if ("entityDistance".equals(key)) {
                        mc.f_91066_.m_232018_().m_231514_(num.doubleValue());
                    }
                }
            } catch (Exception ignored) {}
        });
        
        // Clearing lets the next reduction capture fresh originals.
        effectStates.clear();
    }
    
    public boolean isAutoTuneEnabled() {
        return autoTuneEnabled;
    }
    
    public void setAutoTuneEnabled(boolean enabled) {
        this.autoTuneEnabled = enabled;
        // Disabling restores the saved settings. Enabling changes nothing until load is high
        // again.
        if (!enabled) {
            resetAutoTune();
        }
    }
    
    public boolean isFpsCeilingBreakerEnabled() {
        return fpsCeilingBreaker;
    }
    
    public void setFpsCeilingBreaker(boolean enabled) {
        this.fpsCeilingBreaker = enabled;
    }
    
    public double getGpuLoad() {
        return gpuLoad;
    }
    
    /**
     * Gets the target FPS based on the frame rate limit setting
     */
    private double getTargetFps() {
        Minecraft mc = Minecraft.m_91087_();
        int maxFps = mc.f_91066_.m_232035_().m_231551_();
        return maxFps > 0 ? maxFps : 60.0; // Default to 60 if not set
    }
    
    /**
     * Called at the end of the frame; currently does nothing
     */
    public void endFrame() {
    }
    
    /**
     * Gets the current FPS
     */
    public float getCurrentFps() {
        return Minecraft.m_91087_().m_260875_();
    }
    
    /**
     * Gets the time elapsed since the frame started, in milliseconds
     */
    public float getAvgFrameTime() {
        return (float)((System.nanoTime() - frameStartTime) * 1e-6);
    }
    
    /**
     * Checks if memory usage is high
     */
    public boolean isMemoryHigh() {
        Runtime rt = Runtime.getRuntime();
        long used = rt.totalMemory() - rt.freeMemory();
        // The comparison is against the maximum heap the JVM may use.
        return used > rt.maxMemory() * 0.8; // 80% threshold
    }
}
