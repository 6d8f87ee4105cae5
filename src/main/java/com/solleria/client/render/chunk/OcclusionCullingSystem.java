package com.solleria.client.render.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class OcclusionCullingSystem {
    private static final OcclusionCullingSystem INSTANCE = new OcclusionCullingSystem();
    private static final Minecraft MC = Minecraft.m_91087_();
    
    // Cache for chunk visibility
    private final Map<ChunkPos, Boolean> visibilityCache = new HashMap<>();
    private final Map<ChunkPos, Long> cacheTimestamps = new HashMap<>();
    
    // Configuration
    private static final int MAX_VIEW_DISTANCE = 12; // chunks
    private static final long CACHE_EXPIRY_MS = 500;
    
    private OcclusionCullingSystem() {}
    
    public static OcclusionCullingSystem getInstance() {
        return INSTANCE;
    }
    
    /**
     * Determines if a chunk is visible and should be rendered
     */
    public boolean isChunkVisible(ChunkPos chunkPos) {
        // Check cache first
        Boolean cached = visibilityCache.get(chunkPos);
        if (cached != null) {
            Long timestamp = cacheTimestamps.get(chunkPos);
            // Entries expire 500 ms after being computed. A cached value with no timestamp is
            // recomputed.
            if (timestamp != null && (System.currentTimeMillis() - timestamp) < CACHE_EXPIRY_MS) {
                return cached;
            }
        }
        
        // Calculate visibility
        Vec3 playerPos = MC.f_91074_ != null ? MC.f_91074_.m_146892_() : new Vec3(0, 0, 0);
        // Floored, so x = -0.5 maps to block -1 and chunk -1.
        ChunkPos playerChunk = new ChunkPos(new BlockPos((int)Math.floor(playerPos.f_82479_), (int)Math.floor(playerPos.f_82480_), (int)Math.floor(playerPos.f_82481_)));
        
        // Distance check
        int chunkDistance = Math.max(
            Math.abs(chunkPos.f_45578_ - playerChunk.f_45578_),
            Math.abs(chunkPos.f_45579_ - playerChunk.f_45579_)
        );
        
        boolean visible;
        if (chunkDistance > MAX_VIEW_DISTANCE) {
            visible = false;
        } else if (chunkDistance <= 1) {
            // Always render player's chunk and adjacent chunks
            visible = true;
        } else {
            // Check for occlusion
            visible = !isChunkOccluded(chunkPos);
        }
        
        // Update cache
        visibilityCache.put(chunkPos, visible);
        // Entries are removed only by clearCaches, so both maps grow with every distinct chunk
        // queried.
        cacheTimestamps.put(chunkPos, System.currentTimeMillis());
        
        return visible;
    }
    
    /**
     * Checks if a chunk is occluded by other solid blocks
     */
    public boolean isChunkOccluded(ChunkPos chunkPos) {
        ClientLevel level = MC.f_91073_;
        if (level == null || MC.f_91074_ == null) return false;
        
        Vec3 playerPos = MC.f_91074_.m_146892_();
        // y is copied from the player, so the ray stays level.
        Vec3 chunkCenter = new Vec3(
            chunkPos.m_45604_() + 8,
            playerPos.f_82480_,
            chunkPos.m_45605_() + 8
        );
        
        // Simple raycast for occlusion
        Vec3 direction = chunkCenter.m_82546_(playerPos).m_82541_();
        return isRayOccluded(level, playerPos, direction, chunkPos);
    }
    
    /**
     * Casts a ray to check for occlusion
     */
    private boolean isRayOccluded(Level level, Vec3 start, Vec3 direction, ChunkPos targetChunk) {
        // The ray takes at most 96 one-block steps. A target not reached by then is reported as
        // not occluded.
        double maxDistance = 96.0;
        double step = 1.0; // 1 block steps
        
        Vec3 pos = start;
        ChunkPos currentChunk = new ChunkPos(new BlockPos((int)Math.floor(pos.f_82479_), (int)Math.floor(pos.f_82480_), (int)Math.floor(pos.f_82481_)));
        
        for (double distance = 0; distance < maxDistance; distance += step) {
            pos = start.m_82549_(direction.m_82490_(distance));
            
            // Check if we've reached the target chunk (no occlusion)
            ChunkPos checkChunk = new ChunkPos(new BlockPos((int)Math.floor(pos.f_82479_), (int)Math.floor(pos.f_82480_), (int)Math.floor(pos.f_82481_)));
            // Reaching the target chunk ends the ray as clear before the target's entry block is
            // tested.
            if (checkChunk.equals(targetChunk)) {
                return false; // No occlusion found
            }
            
            // Check if we've entered a new chunk
            if (!checkChunk.equals(currentChunk)) {
                currentChunk = checkChunk;
                
                // Check the block where the ray enters the new chunk
                BlockState blockState = level.m_8055_(new BlockPos((int)Math.floor(pos.f_82479_), (int)Math.floor(pos.f_82480_), (int)Math.floor(pos.f_82481_)));
                // Any block state whose m_60795_() is false stops the ray.
                if (blockState != null && !blockState.m_60795_()) {
                    // Found a solid block - consider it occluded
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Clears the visibility cache
     */
    public void clearCaches() {
        // Both maps are cleared together so no cached value survives without its timestamp.
        visibilityCache.clear();
        cacheTimestamps.clear();
    }
}
