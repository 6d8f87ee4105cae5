/*
 * A singleton registers a shutdown hook that prints the allocated and recycled counters. The hook
 * also lists each tracked allocation older than five minutes with the top of its stack trace. The
 * nested generic pool hands out instances from a list of weak references and falls back to its
 * factory when no live entry is left. Callers return instances through recycle, and the pool's
 * active counter tracks get calls minus recycle calls.
 */
package com.solleria.client.memory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/**
 * Memory manager with leak detection and object pooling
 */
public class MemoryManager {
    
    /**
     * Created eagerly, so the shutdown hook is registered once, when this class first loads.
     */
    private static final MemoryManager INSTANCE = new MemoryManager();
    
    // Object pools for common objects
    private final Map<Class<?>, ObjectPool<?>> objectPools = new ConcurrentHashMap<>();
    
    // Memory usage tracking
    private final Map<String, MemoryTracker> memoryTrackers = new ConcurrentHashMap<>();
    
    // Leak detection
    private final Map<Object, AllocationInfo> allocationTracker = new ConcurrentHashMap<>();
    
    // Statistics
    private final AtomicInteger objectsAllocated = new AtomicInteger(0);
    private final AtomicInteger objectsRecycled = new AtomicInteger(0);
    /**
     * Holds the count from the most recent detectLeaks run; each run overwrites it.
     */
    private final AtomicInteger leaksDetected = new AtomicInteger(0);
    
    private MemoryManager() {
        
        // Run leak detection on shutdown
        Runtime.getRuntime().addShutdownHook(new Thread(this::detectLeaks));
    }
    
    /**
     * Callable directly as well as from the hook. Only entries older than 300000 ms are reported,
     * and age prints in whole seconds: 310500 ms shows as 310.
     */
    public void detectLeaks() {
        System.out.println("=== Memory Leak Detection ===");
        System.out.println("Objects allocated: " + objectsAllocated.get());
        System.out.println("Objects recycled: " + objectsRecycled.get());
        
        int leaks = 0;
        for (Map.Entry<Object, AllocationInfo> entry : allocationTracker.entrySet()) {
            AllocationInfo info = entry.getValue();
            long ageMs = System.currentTimeMillis() - info.timestamp;
            
            if (ageMs > 300000) { // 5 minutes
                System.out.println("Potential leak: " + info.description);
                System.out.println("  Age: " + ageMs / 1000 + " seconds");
                System.out.println("  Allocation site:");
                // Math.min handles traces shorter than five frames.
                for (int i = 0; i < Math.min(5, info.stackTrace.length); i++) {
                    System.out.println("    " + info.stackTrace[i]);
                }
                leaks++;
            }
        }
        
        leaksDetected.set(leaks);
        System.out.println("Total potential leaks: " + leaks);
    }
    
    // Data holder classes
    private static class AllocationInfo {
        public final String description;
        public final StackTraceElement[] stackTrace;
        /**
         * Milliseconds from System.currentTimeMillis, matching the age computation in detectLeaks.
         */
        public final long timestamp;
        
        public AllocationInfo(String description, StackTraceElement[] stackTrace, long timestamp) {
            this.description = description;
            this.stackTrace = stackTrace;
            this.timestamp = timestamp;
        }
    }
    
    /**
     * Keeps a running byte total and its high-water mark. Peak changes only on add: adding 100 and
     * 50, then removing 120, leaves current at 30 and peak at 150.
     */
    private static class MemoryTracker {
        private long currentBytes = 0;
        private long peakBytes = 0;
        
        public void addAllocation(long bytes) {
            currentBytes += bytes;
            peakBytes = Math.max(peakBytes, currentBytes);
        }
        
        public void removeAllocation(long bytes) {
            currentBytes -= bytes;
        }
        
        public long getCurrentBytes() {
            return currentBytes;
        }
        
        public long getPeakBytes() {
            return peakBytes;
        }
    }
    
    /**
     * Pooled objects are held only weakly, so idle ones can be reclaimed by the garbage collector
     * and the pool can shrink without any call.
     */
    public static class ObjectPool<T> {
        private final Supplier<T> factory;
        private final List<WeakReference<T>> pool = new ArrayList<>();
        private final AtomicInteger activeCount = new AtomicInteger(0);
        
        /**
         * The initial objects are made eagerly but only weakly held, so they may be collected
         * before the first get.
         */
        public ObjectPool(Supplier<T> factory, int initialSize) {
            this.factory = factory;
            
            for (int i = 0; i < initialSize; i++) {
                pool.add(new WeakReference<>(factory.get()));
            }
        }
        
        public T get() {
            // Try to get from pool, dropping the references the collector has cleared
            pool.removeIf(ref -> ref.get() == null);
            for (int i = 0; i < pool.size(); i++) {
                // Only the first live entry is removed.
                T obj = pool.get(i).get();
                if (obj != null) {
                    pool.remove(i);
                    activeCount.incrementAndGet();
                    return obj;
                }
            }
            
            // Create new if pool is empty
            activeCount.incrementAndGet();
            // A freshly built object counts as active, just like a pooled one.
            return factory.get();
        }
        
        /**
         * Duplicates are not detected: recycling one object twice adds two entries and lowers the
         * active count by two.
         */
        public void recycle(T obj) {
            if (obj == null) return;
            
            pool.add(new WeakReference<>(obj));
            activeCount.decrementAndGet();
        }
        
        /**
         * Counts referents alive at call time without pruning cleared entries.
         */
        public int getSize() {
            int size = 0;
            for (WeakReference<T> ref : pool) {
                if (ref.get() != null) size++;
            }
            return size;
        }
        
        public int getActiveCount() {
            return activeCount.get();
        }
        
        /**
         * The active count is left unchanged.
         */
        public void clear() {
            pool.clear();
        }
    }
}
