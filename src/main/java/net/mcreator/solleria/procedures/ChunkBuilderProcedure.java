/*
 * Chooses, for each block, whether to render it at a level of detail based on its distance from
 * the client player, and keeps one VulkanChunkBufferProcedure per chunk in chunkBuffers.
 * isBlockVisibleToPlayer culls blocks beyond 64 blocks and picks a band from the squared distance.
 * It creates the chunk's buffer on first use at that band and accepts only blocks whose
 * coordinates are all multiples of the band's detail. Neighbour-notify and break events rebuild
 * the chunk at band 0, and chunk unload releases its buffer. renderVisibleChunks draws each stored
 * buffer whose chunk CachedChunkMeshProcedure reports as not dirty.
 */
package net.mcreator.solleria.procedures;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/* ---------------------------------------------------------------
   Chunk builder / renderer
   --------------------------------------------------------------- */
@Mod.EventBusSubscriber(modid = "solleria", value = Dist.CLIENT)
public class ChunkBuilderProcedure {
    /* ---------- Visibility Filter ---------- */
    private static final Minecraft MC = Minecraft.m_91087_();
    private static final int MAX_VIEW_DIST_SQR = 64 * 64;

    /* ---------- LOD Configuration ---------- */
    private static final int[] LOD_DISTANCES = {16, 32, 48, 64};
    private static final int[] LOD_DETAIL_LEVELS = {1, 2, 4, 8};

    /* ---------- Vulkan Buffer Storage ---------- */
    private static final Map<ChunkPos, VulkanChunkBufferProcedure> chunkBuffers = new ConcurrentHashMap<>();

    /* ---------------------------------------------------------------
       Core build path with visibility check
       --------------------------------------------------------------- */
    public static boolean isBlockVisibleToPlayer(LevelAccessor level, BlockPos pos) {
        if (level == null || MC.f_91074_ == null) return false;

        double distSqr = MC.f_91074_.m_20275_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());

        /* ---- 1. Distance cull ---- */
        if (distSqr > MAX_VIEW_DIST_SQR) return false;

        /* ---- 2. Compute LOD level ---- */
        int lodLevel = LOD_DISTANCES.length;
        // The first band whose squared radius covers the distance wins: a block 20 blocks away has
        // distSqr 400, above 256 but within 1024, so it gets band 1 and detail 2.
        for (int i = 0; i < LOD_DISTANCES.length; i++) {
            if (distSqr <= LOD_DISTANCES[i] * LOD_DISTANCES[i]) {
                lodLevel = i;
                break;
            }
        }

        if (lodLevel == LOD_DISTANCES.length) {
            lodLevel = LOD_DISTANCES.length - 1;
        }

        /* ---- 3. Get / rebuild chunk mesh ---- */
        ChunkPos chunkPos = new ChunkPos(pos);
        // A buffer is built only when the chunk has none, so the band of the first block queried
        // in a chunk fixes its mesh until an event rebuilds or unloads it.
        if (!chunkBuffers.containsKey(chunkPos)) {
            rebuildChunkBuffer(chunkPos, lodLevel);
        }

        /* ---- 4. If detail level allows this block, render ---- */
        int detail = LOD_DETAIL_LEVELS[lodLevel];
        // Java's % keeps the sign of the dividend, but only zero is compared, so negative
        // coordinates work: -4 % 4 is 0 and kept, while -3 % 2 is -1 and dropped.
        return pos.m_123341_() % detail == 0 &&
                pos.m_123342_() % detail == 0 &&
                pos.m_123343_() % detail == 0;
    }

    /* ---------------------------------------------------------------
       Others
       --------------------------------------------------------------- */
    private static void rebuildChunkBuffer(ChunkPos pos, int lodLevel) {
        // If building the mesh or the buffer throws, the error is printed and the chunk's previous
        // buffer, if any, stays in place.
        try {
            MeshProcedure.PooledMesh mesh = MeshProcedure.buildLODMesh(pos, lodLevel);
            VulkanChunkBufferProcedure buffer = VulkanHelperProcedure.createChunkBuffer(mesh);
            // A replaced buffer is released.
            VulkanChunkBufferProcedure old = chunkBuffers.put(pos, buffer);
            if (old != null) {
                old.cleanup();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void unloadChunkBuffer(ChunkPos pos) {
        VulkanChunkBufferProcedure buffer = chunkBuffers.remove(pos);
        if (buffer != null) {
            buffer.cleanup();
        }
    }

    @SubscribeEvent
    public static void onBlockChanged(BlockEvent.NeighborNotifyEvent event) {
        rebuildChunkBuffer(new ChunkPos(event.getPos()), 0);
    }

    @SubscribeEvent
    public static void onBlockChanged(BlockEvent.BreakEvent event) {
        rebuildChunkBuffer(new ChunkPos(event.getPos()), 0);
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        unloadChunkBuffer(event.getChunk().m_7697_());
    }

    public static void renderVisibleChunks() {
        chunkBuffers.forEach((pos, buffer) -> {
            if (!CachedChunkMeshProcedure.isDirty(pos)) {
                buffer.draw();
            }
        });
    }
}
