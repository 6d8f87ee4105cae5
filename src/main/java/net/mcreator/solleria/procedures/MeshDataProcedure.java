package net.mcreator.solleria.procedures;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import net.minecraft.world.level.ChunkPos;

// Mesh data for GPU
public class MeshDataProcedure {
    /**
     * The buffers start empty and nothing in this class fills them.
     */
    public ChunkPos chunkPos = null;
    public int lodLevel = 0;
    private FloatBuffer vertexBuffer = FloatBuffer.allocate(0);
    private IntBuffer indexBuffer = IntBuffer.allocate(0);
    
    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }
    
    public IntBuffer getIndexBuffer() {
        return indexBuffer;
    }
}
