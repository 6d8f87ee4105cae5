/*
 * Uploads chunk vertex data into device-local Vulkan vertex buffers and records a draw for every
 * stored chunk. submitChunk frees any mesh already stored under the chunk's key.
 * createMeshFromVertices then packs the vertices into a host-visible staging buffer, copyBuffer
 * copies it into a device-local buffer and waits, and the staging buffer is destroyed.
 * renderAllChunks only records a bind and a draw per mesh into the caller's command buffer;
 * submitting it is up to the caller. setVulkanContext has to run before submitChunk, because
 * buffer creation, memory-type lookup and the copy all read the four context fields.
 */
package net.mcreator.solleria.procedures;

import static org.lwjgl.vulkan.VK10.*;

import java.nio.ByteBuffer;
import java.nio.LongBuffer;
import java.util.concurrent.ConcurrentHashMap;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;
import org.lwjgl.vulkan.VkBufferCopy;
import org.lwjgl.vulkan.VkBufferCreateInfo;
import org.lwjgl.vulkan.VkCommandBuffer;
import org.lwjgl.vulkan.VkCommandBufferAllocateInfo;
import org.lwjgl.vulkan.VkCommandBufferBeginInfo;
import org.lwjgl.vulkan.VkDevice;
import org.lwjgl.vulkan.VkMemoryAllocateInfo;
import org.lwjgl.vulkan.VkMemoryRequirements;
import org.lwjgl.vulkan.VkPhysicalDevice;
import org.lwjgl.vulkan.VkPhysicalDeviceMemoryProperties;
import org.lwjgl.vulkan.VkQueue;
import org.lwjgl.vulkan.VkSubmitInfo;

/**
 * Vulkan Meshing & Rendering Procedure
 *
 * Singleton that manages chunk meshes and rendering for the Zetry renderer,
 * managing staging, device-local buffers, and draw calls.
 */
public class VulkanMeshingVanillaRewriteProcedure {

    /**
     * Created at class load; getInstance always returns this one object, so every caller shares
     * the same chunk map and Vulkan context.
     */
    private static final VulkanMeshingVanillaRewriteProcedure INSTANCE = new VulkanMeshingVanillaRewriteProcedure();

    /**
     * Keyed by "x_z". submitChunk and renderAllChunks hold the instance lock, so a mesh is never
     * freed while another thread records it.
     */
    private final ConcurrentHashMap<String, Mesh> chunkMeshes = new ConcurrentHashMap<>();

    /**
     * Null, or 0 for commandPool, until setVulkanContext runs; every buffer creation, copy and
     * free below reads them.
     */
    private VkDevice device;
    private VkPhysicalDevice physicalDevice;
    private long commandPool;
    private VkQueue graphicsQueue;

    public static VulkanMeshingVanillaRewriteProcedure getInstance() {
        return INSTANCE;
    }

    public void setVulkanContext(VkDevice device, VkPhysicalDevice physicalDevice, long commandPool, VkQueue graphicsQueue) {
        this.device = device;
        this.physicalDevice = physicalDevice;
        this.commandPool = commandPool;
        this.graphicsQueue = graphicsQueue;
    }

    /**
     * Submits vertices for a single chunk mesh.
     *
     * @param chunkX   Chunk coordinate X
     * @param chunkZ   Chunk coordinate Z
     * @param vertices Array of vertices {x,y,z,nx,ny,nz,u,v}
     */
    public synchronized void submitChunk(int chunkX, int chunkZ, Vertex[] vertices) {
        // Chunk (3, -2) gives "3_-2"; the underscore keeps pairs such as (1, 23) and (12, 3)
        // apart.
        String key = chunkX + "_" + chunkZ;
        // The old mesh is removed and freed before the new one is built, once the queue has
        // finished any frame that still draws it. If building throws, the chunk stays absent.
        Mesh old = chunkMeshes.remove(key);
        if (old != null) {
            vkQueueWaitIdle(graphicsQueue);
            freeMeshResources(old);
        }

        // createMeshFromVertices throws RuntimeException when a buffer, its memory or a memory
        // type can't be obtained, and put is then never reached.
        Mesh mesh = createMeshFromVertices(vertices);
        chunkMeshes.put(key, mesh);
    }

    /**
     * Renders all chunk meshes using the provided command buffer.
     */
    public synchronized void renderAllChunks(VkCommandBuffer commandBuffer) {
        // One bind and one draw per mesh. Each off-heap buffers and offsets allocation is paired
        // with the memFree at the end of the same iteration.
        for (Mesh mesh : chunkMeshes.values()) {
            // Binding 0 gets this mesh's vertex buffer at byte offset 0; the draw below reads
            // vertexCount vertices from vertex 0 as one instance.
            LongBuffer buffers = MemoryUtil.memAllocLong(1).put(0, mesh.vertexBuffer);
            LongBuffer offsets = MemoryUtil.memAllocLong(1);
            offsets.put(0, 0);

            // Bind vertex buffer
            vkCmdBindVertexBuffers(commandBuffer, 0, buffers, offsets);

            // Draw vertices
            vkCmdDraw(commandBuffer, mesh.vertexCount, 1, 0, 0);

            MemoryUtil.memFree(offsets);
            MemoryUtil.memFree(buffers);
        }
    }

    private Mesh createMeshFromVertices(Vertex[] vertices) {
        Mesh mesh = new Mesh();
        mesh.vertexCount = vertices.length;

        // Each vertex is 8 floats of 4 bytes, so 32 bytes; 1,000 vertices give 32,000 bytes. The
        // long cast keeps the product from overflowing int.
        int vertexSize = 8 * Float.BYTES;
        long bufferSize = (long) vertexSize * vertices.length;

        try (MemoryStack stack = MemoryStack.stackPush()) {
            LongBuffer pStagingBuffer = stack.mallocLong(1);
            LongBuffer pStagingBufferMemory = stack.mallocLong(1);

            // The staging buffer is a transfer source in memory the CPU can map. Because that
            // memory is coherent, the writes below reach the device without an explicit flush.
            createBuffer(
                bufferSize,
                VK_BUFFER_USAGE_TRANSFER_SRC_BIT,
                VK_MEMORY_PROPERTY_HOST_VISIBLE_BIT | VK_MEMORY_PROPERTY_HOST_COHERENT_BIT,
                pStagingBuffer,
                pStagingBufferMemory
            );

            PointerBuffer data = stack.mallocPointer(1);
            vkMapMemory(device, pStagingBufferMemory.get(0), 0, bufferSize, 0, data);

            // memByteBuffer wraps the mapped address without copying, so each putFloat writes
            // straight into staging memory. The order position, normal, texture coordinates
            // matches the Vertex fields and the 32-byte stride.
            ByteBuffer mappedMemory = MemoryUtil.memByteBuffer(data.get(0), (int) bufferSize);
            for (Vertex v : vertices) {
                mappedMemory.putFloat(v.x).putFloat(v.y).putFloat(v.z);
                mappedMemory.putFloat(v.nx).putFloat(v.ny).putFloat(v.nz);
                mappedMemory.putFloat(v.u).putFloat(v.v);
            }
            mappedMemory.flip();

            vkUnmapMemory(device, pStagingBufferMemory.get(0));

            LongBuffer pVertexBuffer = stack.mallocLong(1);
            LongBuffer pVertexBufferMemory = stack.mallocLong(1);

            // The CPU can't map device-local memory, so data reaches this buffer only through the
            // transfer copy. The vertex-buffer flag lets renderAllChunks bind it.
            createBuffer(
                bufferSize,
                VK_BUFFER_USAGE_TRANSFER_DST_BIT | VK_BUFFER_USAGE_VERTEX_BUFFER_BIT,
                VK_MEMORY_PROPERTY_DEVICE_LOCAL_BIT,
                pVertexBuffer,
                pVertexBufferMemory
            );

            // copyBuffer returns only after the graphics queue is idle, so the staging buffer and
            // its memory can be destroyed right after.
            copyBuffer(pStagingBuffer.get(0), pVertexBuffer.get(0), bufferSize);

            vkDestroyBuffer(device, pStagingBuffer.get(0), null);
            vkFreeMemory(device, pStagingBufferMemory.get(0), null);

            mesh.vertexBuffer = pVertexBuffer.get(0);
            mesh.vertexBufferMemory = pVertexBufferMemory.get(0);
        }

        return mesh;
    }

    /**
     * Destroys the buffer, then frees its memory. The GPU must be done with both; submitChunk
     * ensures this with vkQueueWaitIdle before calling it.
     */
    private void freeMeshResources(Mesh mesh) {
        vkDestroyBuffer(device, mesh.vertexBuffer, null);
        vkFreeMemory(device, mesh.vertexBufferMemory, null);
    }

    /**
     * Writes the new buffer handle into buffer and the memory handle into bufferMemory, one slot
     * each, then binds them at memory offset 0. Exclusive sharing mode ties the buffer to one
     * queue family at a time.
     */
    private void createBuffer(long size, int usage, int properties, LongBuffer buffer, LongBuffer bufferMemory) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            VkBufferCreateInfo bufferInfo = VkBufferCreateInfo.calloc(stack);
            bufferInfo.sType(VK_STRUCTURE_TYPE_BUFFER_CREATE_INFO);
            bufferInfo.size(size);
            bufferInfo.usage(usage);
            bufferInfo.sharingMode(VK_SHARING_MODE_EXCLUSIVE);

            if (vkCreateBuffer(device, bufferInfo, null, buffer) != VK_SUCCESS) {
                throw new RuntimeException("Failed to create buffer");
            }

            VkMemoryRequirements memRequirements = VkMemoryRequirements.calloc(stack);
            // The allocation size comes from the driver's requirements, which can exceed size for
            // alignment.
            vkGetBufferMemoryRequirements(device, buffer.get(0), memRequirements);

            VkMemoryAllocateInfo allocInfo = VkMemoryAllocateInfo.calloc(stack);
            allocInfo.sType(VK_STRUCTURE_TYPE_MEMORY_ALLOCATE_INFO);
            allocInfo.allocationSize(memRequirements.size());
            allocInfo.memoryTypeIndex(findMemoryType(memRequirements.memoryTypeBits(), properties));

            if (vkAllocateMemory(device, allocInfo, null, bufferMemory) != VK_SUCCESS) {
                throw new RuntimeException("Failed to allocate buffer memory");
            }

            vkBindBufferMemory(device, buffer.get(0), bufferMemory.get(0), 0);
        }
    }

    /**
     * Returns the lowest memory type index whose bit is set in typeFilter and whose flags contain
     * every requested flag. For typeFilter 0b0110 with DEVICE_LOCAL, index 0 is skipped because
     * bit 0 is clear. Index 1 is returned if its flags include DEVICE_LOCAL, and otherwise index 2
     * is tried. The struct comes from heap calloc, so it is freed on both the success and the
     * failure path.
     */
    private int findMemoryType(int typeFilter, int properties) {
        VkPhysicalDeviceMemoryProperties memProperties = VkPhysicalDeviceMemoryProperties.calloc();
        vkGetPhysicalDeviceMemoryProperties(physicalDevice, memProperties);

        for (int i = 0; i < memProperties.memoryTypeCount(); i++) {
            // Vulkan caps memoryTypeCount at 32, so the shift stays within an int.
            if ((typeFilter & (1 << i)) != 0 &&
                (memProperties.memoryTypes(i).propertyFlags() & properties) == properties) {
                memProperties.free();
                return i;
            }
        }

        memProperties.free();
        throw new RuntimeException("Failed to find suitable memory type");
    }

    /**
     * Copies size bytes from offset 0 of srcBuffer to offset 0 of dstBuffer in one blocking step.
     * It allocates a primary command buffer from commandPool, records the copy, submits with no
     * fence, waits for the queue to go idle, then frees the command buffer.
     */
    private void copyBuffer(long srcBuffer, long dstBuffer, long size) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            VkCommandBufferAllocateInfo allocInfo = VkCommandBufferAllocateInfo.calloc(stack);
            allocInfo.sType(VK_STRUCTURE_TYPE_COMMAND_BUFFER_ALLOCATE_INFO);
            allocInfo.level(VK_COMMAND_BUFFER_LEVEL_PRIMARY);
            allocInfo.commandPool(commandPool);
            allocInfo.commandBufferCount(1);

            PointerBuffer pCommandBuffer = stack.mallocPointer(1);
            if (vkAllocateCommandBuffers(device, allocInfo, pCommandBuffer) != VK_SUCCESS) {
                throw new RuntimeException("Failed to allocate command buffer");
            }

            VkCommandBuffer commandBuffer = new VkCommandBuffer(pCommandBuffer.get(0), device);

            VkCommandBufferBeginInfo beginInfo = VkCommandBufferBeginInfo.calloc(stack);
            beginInfo.sType(VK_STRUCTURE_TYPE_COMMAND_BUFFER_BEGIN_INFO);
            // The buffer is recorded, submitted once and then freed, which is what one-time-submit
            // usage declares.
            beginInfo.flags(VK_COMMAND_BUFFER_USAGE_ONE_TIME_SUBMIT_BIT);

            vkBeginCommandBuffer(commandBuffer, beginInfo);

            VkBufferCopy.Buffer copyRegion = VkBufferCopy.calloc(1, stack);
            copyRegion.srcOffset(0);
            copyRegion.dstOffset(0);
            copyRegion.size(size);

            vkCmdCopyBuffer(commandBuffer, srcBuffer, dstBuffer, copyRegion);

            vkEndCommandBuffer(commandBuffer);

            VkSubmitInfo submitInfo = VkSubmitInfo.calloc(stack);
            submitInfo.sType(VK_STRUCTURE_TYPE_SUBMIT_INFO);
            submitInfo.pCommandBuffers(pCommandBuffer);

            vkQueueSubmit(graphicsQueue, submitInfo, VK_NULL_HANDLE);
            // This wait keeps the command buffer from being freed while still pending. It also
            // lets the caller destroy the staging buffer as soon as this returns.
            vkQueueWaitIdle(graphicsQueue);

            vkFreeCommandBuffers(device, commandPool, commandBuffer);
        }
    }

    public static class Vertex {
        public float x, y, z;
        public float nx, ny, nz;
        public float u, v;
    }

    /**
     * Owns one device-local vertex buffer and its memory until freeMeshResources releases them;
     * vertexCount is the number of vertices drawn.
     */
    public static class Mesh {
        public long vertexBuffer;
        public long vertexBufferMemory;
        public int vertexCount;
    }
}
