/*
 * Keeps loadedChunks equal to the chunks within five chunks of the player whose centres, taken at
 * eye height, have line of sight from the eye position according to LineOfSightUtilProcedure. The
 * 11x11 grid is rescanned only after the eye has moved MOVE_THRESHOLD or more from lastPlayerPos,
 * which starts at the origin.
 */
package com.solleria.procedures;

import java.util.HashSet;
import java.util.Set;

import net.mcreator.solleria.procedures.LineOfSightUtilProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.tuple.Pair;

public class LazyChunkLoaderProcedure {
    private static final Set<Pair<Integer, Integer>> loadedChunks = new HashSet<>();
    private static Vec3 lastPlayerPos = new Vec3(0, 0, 0);
    private static final double MOVE_THRESHOLD = 10;

    public static void execute() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        Vec3 eyePos = mc.f_91074_.m_20299_(1.0F);

        // Optimize: Skip if player hasn't moved far
        if (eyePos.m_82554_(lastPlayerPos) < MOVE_THRESHOLD) {
            return;
        }
        lastPlayerPos = eyePos;

        // Example: x = 37.9 floors to 37, and 37 >> 4 gives chunk 2; x = -0.5 floors to -1, chunk -1.
        int playerChunkX = (int) Math.floor(mc.f_91074_.m_20185_()) >> 4;
        int playerChunkZ = (int) Math.floor(mc.f_91074_.m_20189_()) >> 4;
        int radius = 5; // Check chunks within a 5-chunk radius

        Set<Pair<Integer, Integer>> visibleChunks = new HashSet<>();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int chunkX = playerChunkX + dx;
                int chunkZ = playerChunkZ + dz;
                // Chunk 2 has its centre at 2*16+8 = 40, midway across its 16 blocks.
                Vec3 chunkCenter = new Vec3(chunkX * 16 + 8, eyePos.f_82480_, chunkZ * 16 + 8);

                if (LineOfSightUtilProcedure.hasLineOfSight(mc.f_91073_, eyePos, chunkCenter)) {
                    Pair<Integer, Integer> chunkCoord = Pair.of(chunkX, chunkZ);
                    visibleChunks.add(chunkCoord);

                    if (loadedChunks.add(chunkCoord)) {
                    }
                }
            }
        }

        // Chunks seen in an earlier scan but not in this one are dropped, so the set never holds
        // more than the 121 grid cells.
        loadedChunks.removeIf(chunk -> !visibleChunks.contains(chunk));
    }
}
