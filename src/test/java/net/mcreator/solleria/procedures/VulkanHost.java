/*
 * Sets up the Vulkan objects that tests need, in the way a host would. It creates an instance,
 * takes the one physical device expected, and creates a device with one queue from family 0 plus a
 * command pool. All four are stored in VulkanHelperProcedure's static fields for the code under
 * test.
 */
package net.mcreator.solleria.procedures;

import static net.mcreator.solleria.procedures.VulkanHelperProcedure.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.lwjgl.vulkan.VK10.*;

import java.nio.*;
import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.vulkan.*;

/** Creates an instance, device, queue (family 0) and pool, as a host would, and sets them on VulkanHelperProcedure. */
class VulkanHost {
	static void up() {
		try (MemoryStack s = MemoryStack.stackPush()) {
			// One pointer slot, reused in turn for the instance, the physical device, the device
			// and the queue handle.
			PointerBuffer p = s.mallocPointer(1);
			VkInstanceCreateInfo ic = VkInstanceCreateInfo.calloc(s).sType$Default();
			ok(vkCreateInstance(ic, null, p));
			VkInstance in = new VkInstance(p.get(0), ic);
			IntBuffer n = s.ints(1);
			vkEnumeratePhysicalDevices(in, n, p);
			// The slot holds one entry, and exactly one device is expected.
			assertEquals(1, n.get(0));
			VkPhysicalDevice pd = new VkPhysicalDevice(p.get(0), in);
			// calloc leaves the queue family index at 0. The one-element priority buffer sets
			// queueCount to 1 with priority 1.
			VkDeviceCreateInfo dc = VkDeviceCreateInfo.calloc(s).sType$Default().pQueueCreateInfos(VkDeviceQueueCreateInfo.calloc(1, s).sType$Default().pQueuePriorities(s.floats(1)));
			ok(vkCreateDevice(pd, dc, null, p));
			VkDevice d = new VkDevice(p.get(0), pd, dc);
			// Fetches queue 0 of family 0, the only queue created.
			vkGetDeviceQueue(d, 0, 0, p);
			LongBuffer l = s.mallocLong(1);
			// A zeroed pool create info targets queue family 0 with no flags.
			ok(vkCreateCommandPool(d, VkCommandPoolCreateInfo.calloc(s).sType$Default(), null, l));
			physicalDevice = pd;
			graphicsQueue = new VkQueue(p.get(0), d);
			commandPool = l.get(0);
			device = d;
		}
	}

	/**
	 * Fails the calling test unless the Vulkan call returned VK_SUCCESS.
	 */
	static void ok(int r) {
		assertEquals(VK_SUCCESS, r);
	}
}
