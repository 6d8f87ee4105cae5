package net.mcreator.solleria.procedures;

import net.minecraft.world.level.ChunkPos;

import org.lwjgl.vulkan.VK10;
import org.lwjgl.vulkan.VkCommandBuffer;
import org.lwjgl.vulkan.VkDevice;
import org.lwjgl.vulkan.VkInstance;
import org.lwjgl.vulkan.VkQueue;

/**
 * Handles Vulkan rendering logic including mesh and block model rendering.
 */
public class VulkanRendererProcedure {
	private VkInstance instance;
	private VkDevice device;
	private VkQueue graphicsQueue;
	private long commandPool;
	private BlockModelRendererProcedure blockModelRenderer;
	private DrawCommandBufferProcedure drawCommandBuffer;

	/**
	 * Initializes the renderer with all required Vulkan components.
	 * 
	 * @return true if initialization succeeded
	 */
	public boolean initialize() {
		device = VulkanHelperProcedure.device;
		graphicsQueue = VulkanHelperProcedure.graphicsQueue;
		commandPool = VulkanHelperProcedure.commandPool;
		// Initialize rendering components
		blockModelRenderer = new BlockModelRendererProcedure(device);
		// Stops at the first component that fails. cleanup() copes with a partial setup through
		// its null checks.
		if (!blockModelRenderer.initialize()) {
			return false;
		}

		drawCommandBuffer = new DrawCommandBufferProcedure();
		if (!drawCommandBuffer.initialize()) {
			return false;
		}

		return true;
	}

	/**
	 * Cleans up all Vulkan resources.
	 */
	public void cleanup() {
		// Clean up rendering components first
		if (blockModelRenderer != null) {
			// Components are released before the device they were created against.
			blockModelRenderer.cleanup();
			blockModelRenderer = null;
		}
		if (drawCommandBuffer != null) {
			drawCommandBuffer.cleanup();
			drawCommandBuffer = null;
		}

		// Clean up core Vulkan objects
		if (device != null) {
			// Waits until the device is idle, so no submitted work still uses the pool or device
			// when they are destroyed.
			VK10.vkDeviceWaitIdle(device);
			// 0 means no pool. It is reset after destruction so a second cleanup() does not
			// destroy it twice.
			if (commandPool != 0L) {
				VK10.vkDestroyCommandPool(device, commandPool, null);
				commandPool = 0L;
			}
			// The device is destroyed before the instance it was created from.
			VK10.vkDestroyDevice(device, null);
			device = null;
		}
		if (instance != null) {
			VK10.vkDestroyInstance(instance, null);
			instance = null;
		}
	}

	/**
	 * Renders a block model with the specified type.
	 * 
	 * @param type The type of block model to render
	 */
	public void renderMesh(String type) {
		// Requires a successful initialize(); both components are null before it and after
		// cleanup().
		VkCommandBuffer cmdBuffer = drawCommandBuffer.beginCommandBuffer();
		blockModelRenderer.renderBlockModel(type, cmdBuffer);
		drawCommandBuffer.endAndSubmitCommandBuffer(cmdBuffer, graphicsQueue);
	}

	public static void submitChunkProcedure(ChunkPos pos, MeshProcedure.PooledMesh mesh) {

	}
}
