/*
 * Uploads chunk meshes through the Vulkan mesher using the host's device. It maps the vertex
 * memory to check the exact float layout, replaces a chunk's mesh on resubmit, and records a
 * render of all chunks into a fresh command buffer.
 */
package net.mcreator.solleria.procedures;

import static net.mcreator.solleria.procedures.VulkanHelperProcedure.*;
import static net.mcreator.solleria.procedures.VulkanHost.ok;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.vulkan.VK10.*;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;
import java.util.Map;
import net.mcreator.solleria.procedures.VulkanMeshingVanillaRewriteProcedure.*;
import org.junit.jupiter.api.Test;
import org.lwjgl.PointerBuffer;
import org.lwjgl.system.*;
import org.lwjgl.vulkan.*;

class VulkanMeshingVanillaRewriteProcedureTest {
	/**
	 * Builds n vertices and numbers their eight float fields in the order x, y, z, nx, ny, nz, u,
	 * v, counting on from one vertex to the next. Three vertices therefore hold 0 to 23.
	 */
	static Vertex[] vs(int n) throws Exception {
		Vertex[] a = new Vertex[n];
		for (int i = 0, k = 0; i < n; i++) {
			a[i] = new Vertex();
			for (String f : "x y z nx ny nz u v".split(" "))
				Vertex.class.getField(f).setFloat(a[i], k++);
		}
		return a;
	}

	@Test
	void submitReplaceRender() throws Exception {
		VulkanHost.up();
		VulkanMeshingVanillaRewriteProcedure m = VulkanMeshingVanillaRewriteProcedure.getInstance();
		m.setVulkanContext(device, physicalDevice, commandPool, graphicsQueue);
		m.submitChunk(1, -2, vs(3));
		Field f = m.getClass().getDeclaredField("chunkMeshes");
		f.setAccessible(true);
		Map<String, Mesh> map = (Map<String, Mesh>) f.get(m);
		// Meshes are keyed by chunk x and z joined with an underscore.
		Mesh a = map.get("1_-2");
		try (MemoryStack s = MemoryStack.stackPush()) {
			PointerBuffer p = s.mallocPointer(1);
			// lavapipe's one memory type is device-local and host-visible, so the vertex memory maps
			ok(vkMapMemory(device, a.vertexBufferMemory, 0, 96, 0, p));
			FloatBuffer v = MemoryUtil.memFloatBuffer(p.get(0), 24);
			for (int i = 0; i < 24; i++)
				assertEquals(i, v.get(i));
			m.submitChunk(1, -2, vs(2));
			assertEquals(2, map.get("1_-2").vertexCount);
			// Resubmitting the same chunk with two vertices replaces its mesh, and the old mesh
			// object is gone from the map.
			assertFalse(map.containsValue(a));
			ok(vkAllocateCommandBuffers(device, VkCommandBufferAllocateInfo.calloc(s).sType$Default().commandPool(commandPool).commandBufferCount(1), p));
			VkCommandBuffer c = new VkCommandBuffer(p.get(0), device);
			ok(vkBeginCommandBuffer(c, VkCommandBufferBeginInfo.calloc(s).sType$Default()));
			m.renderAllChunks(c);
			ok(vkEndCommandBuffer(c));
		}
	}
}
