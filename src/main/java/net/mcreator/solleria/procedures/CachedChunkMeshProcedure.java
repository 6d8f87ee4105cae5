package net.mcreator.solleria.procedures;

import net.minecraft.world.level.ChunkPos;

/* ---------- Cached Mesh Container ---------- */
public class CachedChunkMeshProcedure {
    /**
     * The static isDirty and clearDirty do not read these instance fields.
     */
    public MeshProcedure mesh = null;
    public boolean isDirty = true;

    // Always reports chunks as clean
    public static boolean isDirty(ChunkPos pos) {
        return false;
    }

    public static void clearDirty() {
    }

}
