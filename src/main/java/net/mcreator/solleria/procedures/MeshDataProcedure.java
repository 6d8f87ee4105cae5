package net.mcreator.solleria.procedures;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import net.minecraft.world.level.ChunkPos;

// Mesh data for GPU
public class MeshDataProcedure {
    /**
     * The buffers are private and never assigned in this class, so both getters return null.
     */
    public ChunkPos chunkPos = null;
    public int lodLevel = 0;
    private FloatBuffer vertexBuffer;
    private IntBuffer indexBuffer;
    
    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }
    
    public IntBuffer getIndexBuffer() {
        return indexBuffer;
    }
}
