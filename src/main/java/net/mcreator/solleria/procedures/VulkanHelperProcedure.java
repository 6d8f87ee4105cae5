/*
 * Turns a mesh's float vertex data and int index data into direct byte buffers, gets a handle for
 * each through createBuffer, and wraps both handles in a VulkanChunkBufferProcedure. The four
 * public static Vulkan fields are shared state that other classes read;
 * VulkanRendererProcedure.initialize copies device, graphicsQueue and commandPool from here.
 */
package net.mcreator.solleria.procedures;

import static org.lwjgl.vulkan.VK10.VK_BUFFER_USAGE_INDEX_BUFFER_BIT;
import static org.lwjgl.vulkan.VK10.VK_BUFFER_USAGE_VERTEX_BUFFER_BIT;

import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.vulkan.VkDevice;
import org.lwjgl.vulkan.VkPhysicalDevice;
import org.lwjgl.vulkan.VkQueue;

public class VulkanHelperProcedure {
    // Assumes these are set elsewhere:
    public static VkDevice device;
    public static VkPhysicalDevice physicalDevice;
    public static long commandPool;
    public static VkQueue graphicsQueue;

    public static VulkanChunkBufferProcedure createChunkBuffer(MeshDataProcedure mesh) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // Upload vertex buffer
            ByteBuffer vertexByteBuffer = BufferUtils.createByteBuffer(mesh.getVertexBuffer().remaining() * Float.BYTES);
            // The byte buffer is sized at four bytes per remaining float, so 24 floats give 96
            // bytes. flip acts only on the float view, so the byte buffer keeps position 0 and
            // createBuffer sees remaining() as the full 96 bytes.
            vertexByteBuffer.asFloatBuffer().put(mesh.getVertexBuffer()).flip();

            // Upload index buffer
            ByteBuffer indexByteBuffer = BufferUtils.createByteBuffer(mesh.getIndexBuffer().remaining() * Integer.BYTES);
            indexByteBuffer.asIntBuffer().put(mesh.getIndexBuffer()).flip();

            // These would be real VkBuffers in a proper implementation
            long vertexBuffer = createBuffer(vertexByteBuffer, VK_BUFFER_USAGE_VERTEX_BUFFER_BIT, stack);
            long indexBuffer = createBuffer(indexByteBuffer, VK_BUFFER_USAGE_INDEX_BUFFER_BIT, stack);

            return new VulkanChunkBufferProcedure((int) vertexBuffer, (int) indexBuffer);
        }
    }

    private static long createBuffer(ByteBuffer data, int usage, MemoryStack stack) {
        // Placeholder implementation: Replace with actual Vulkan buffer creation logic
        // Use vkCreateBuffer, vkAllocateMemory, vkBindBufferMemory, etc.

        System.out.println("Creating Vulkan buffer of usage: " + usage + ", size: " + data.remaining());
        // The result is Math.random() scaled into 0 to 9999, so a handle here never equals -1, the
        // value VulkanChunkBufferProcedure treats as released.
        return (long) (Math.random() * 10000); // Fake buffer handle
    }
}
