package net.mcreator.solleria.procedures;

/**
 * Manages GPU vertex and index buffer handles for a single chunk using Vulkan.
 */
public class VulkanChunkBufferProcedure {
    private int vertexBufferHandle;
    private int indexBufferHandle;

    public VulkanChunkBufferProcedure(int vertexBufferHandle, int indexBufferHandle) {
        this.vertexBufferHandle = vertexBufferHandle;
        this.indexBufferHandle = indexBufferHandle;
    }

    /**
     * Draws the chunk using Vulkan.
     * Skipped once the buffers have been cleaned up.
     */
    public void draw() {
        // Either handle at -1 marks the buffers as released; cleanup() sets both, so a draw after
        // cleanup returns without doing anything.
        if (vertexBufferHandle == -1 || indexBufferHandle == -1) return;

        // Placeholder logging — replace with real Vulkan draw logic
        System.out.println("Drawing chunk with Vulkan — vertexBuffer: " + vertexBufferHandle + ", indexBuffer: " + indexBufferHandle);
    }

    /**
     * Releases the chunk's vertex and index buffer handles.
     */
    public void cleanup() {
        System.out.println("Cleaning up Vulkan buffers: " + vertexBufferHandle + ", " + indexBufferHandle);

        // Handles are reset after the log line so it still shows the released values; a second
        // cleanup() logs -1 for both.
        this.vertexBufferHandle = -1;
        this.indexBufferHandle = -1;
    }
}
