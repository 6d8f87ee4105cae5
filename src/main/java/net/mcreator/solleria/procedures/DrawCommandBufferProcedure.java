package net.mcreator.solleria.procedures;

import static org.lwjgl.vulkan.VK10.*;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.vulkan.VkCommandBuffer;
import org.lwjgl.vulkan.VkCommandBufferAllocateInfo;
import org.lwjgl.vulkan.VkCommandBufferBeginInfo;
import org.lwjgl.vulkan.VkQueue;
import org.lwjgl.vulkan.VkSubmitInfo;

/**
 * One-time command buffers from the device and command pool that the host sets on VulkanHelperProcedure.
 */
public class DrawCommandBufferProcedure {
	/**
	 * Needs the host's device and command pool.
	 */
	public boolean initialize() {
		return VulkanHelperProcedure.device != null && VulkanHelperProcedure.commandPool != VK_NULL_HANDLE;
	}

	/**
	 * Allocates a primary command buffer from the pool and begins it for a single submit.
	 */
	public VkCommandBuffer beginCommandBuffer() {
		try (MemoryStack stack = MemoryStack.stackPush()) {
			VkCommandBufferAllocateInfo allocInfo = VkCommandBufferAllocateInfo.calloc(stack).sType(VK_STRUCTURE_TYPE_COMMAND_BUFFER_ALLOCATE_INFO)
					.commandPool(VulkanHelperProcedure.commandPool).level(VK_COMMAND_BUFFER_LEVEL_PRIMARY).commandBufferCount(1);
			PointerBuffer pCommandBuffer = stack.mallocPointer(1);
			if (vkAllocateCommandBuffers(VulkanHelperProcedure.device, allocInfo, pCommandBuffer) != VK_SUCCESS) {
				throw new RuntimeException("Failed to allocate command buffer");
			}
			VkCommandBuffer cmdBuffer = new VkCommandBuffer(pCommandBuffer.get(0), VulkanHelperProcedure.device);
			vkBeginCommandBuffer(cmdBuffer, VkCommandBufferBeginInfo.calloc(stack).sType(VK_STRUCTURE_TYPE_COMMAND_BUFFER_BEGIN_INFO).flags(VK_COMMAND_BUFFER_USAGE_ONE_TIME_SUBMIT_BIT));
			return cmdBuffer;
		}
	}

	/**
	 * Ends and submits the command buffer, waits until the queue is idle, then frees it.
	 */
	public void endAndSubmitCommandBuffer(VkCommandBuffer cmdBuffer, VkQueue queue) {
		try (MemoryStack stack = MemoryStack.stackPush()) {
			vkEndCommandBuffer(cmdBuffer);
			vkQueueSubmit(queue, VkSubmitInfo.calloc(stack).sType(VK_STRUCTURE_TYPE_SUBMIT_INFO).pCommandBuffers(stack.pointers(cmdBuffer)), VK_NULL_HANDLE);
			vkQueueWaitIdle(queue);
			vkFreeCommandBuffers(VulkanHelperProcedure.device, VulkanHelperProcedure.commandPool, cmdBuffer);
		}
	}

	/**
	 * Nothing to release: every command buffer is freed after its submit.
	 */
	public void cleanup() {
	}
}
