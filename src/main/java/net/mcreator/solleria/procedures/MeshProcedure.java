/*
 * Collects block faces into mesh builders. initBuild and buildLODMesh return a new PooledMesh that
 * is already in use. meshFace appends a Face only while that flag is set. finishBuild clears the
 * flag so later faces are ignored, and freePooledMesh clears the flag and drops the collected
 * faces. buildLODMesh sets only the chunk position and LOD level and adds no faces.
 */
package net.mcreator.solleria.procedures;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;

public class MeshProcedure {
    private static final ConcurrentHashMap<Long, VulkanChunkBufferProcedure> vulkanChunkBuffers = new ConcurrentHashMap<>();
    private static final ReentrantLock poolLock = new ReentrantLock();
    
    // Mesh being built, collecting its faces
    public static class PooledMesh extends MeshDataProcedure {
        public final List<Face> faces = new ArrayList<>();
        /**
         * True on creation, so a fresh builder accepts faces at once; finishBuild and
         * freePooledMesh are the only places that reset it.
         */
        public boolean inUse = true;
        public int vao = 0;
        public int vertexCount = 0;
    }
    
    /**
     * Immutable triple of the block position, the face direction and the block state captured when
     * meshFace is called.
     */
    public static class Face {
        public final BlockPos pos;
        public final Direction face;
        public final BlockState state;
        
        public Face(BlockPos pos, Direction face, BlockState state) {
            this.pos = pos;
            this.face = face;
            this.state = state;
        }
    }
    
    // Free a pooled mesh
    public static void freePooledMesh(PooledMesh mesh) {
        // A null mesh is ignored, and freeing the same mesh twice only repeats the reset.
        if (mesh != null) {
            mesh.inUse = false;
            mesh.faces.clear();
        }
    }
    
    // Initialize mesh building
    public static PooledMesh initBuild() {
        return new PooledMesh();
    }
    
    // Mesh a face
    public static void meshFace(PooledMesh builder, BlockPos pos, Direction face, BlockState state) {
        // Faces passed after finishBuild or freePooledMesh, or with a null builder, are dropped
        // without error.
        if (builder != null && builder.inUse) {
            builder.faces.add(new Face(pos, face, state));
        }
    }
    
    // Finish mesh building: marks the builder as no longer in use
    public static PooledMesh finishBuild(PooledMesh builder) {
        // Unlike meshFace and freePooledMesh, this has no null check, so a null builder throws
        // NullPointerException.
        builder.inUse = false;
        return builder;
    }
    
    // Build LOD mesh - returns an empty mesh
    public static PooledMesh buildLODMesh(ChunkPos pos, int lodLevel) {
        PooledMesh builder = new PooledMesh();
        builder.chunkPos = pos;
        builder.lodLevel = lodLevel;
        return builder;
    }
}
