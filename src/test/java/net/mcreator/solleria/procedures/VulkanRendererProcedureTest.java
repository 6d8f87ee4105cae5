/*
 * Runs the Vulkan renderer on the host VulkanHost.up sets up: one initialize, render and cleanup
 * pass, checked by reflection for a null device and a shut-down mesh executor, then initialize
 * refusing a null shared device or a zero command pool.
 */
package net.mcreator.solleria.procedures;

import static net.mcreator.solleria.procedures.VulkanHelperProcedure.*;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import org.junit.jupiter.api.Test;
import org.lwjgl.vulkan.VkDevice;

class VulkanRendererProcedureTest {
	@Test
	void renderMeshAndCleanup() throws Exception {
		VulkanHost.up();
		VulkanRendererProcedure r = new VulkanRendererProcedure();
		assertTrue(r.initialize());
		r.renderMesh("stone");
		r.cleanup();
		Field d = VulkanRendererProcedure.class.getDeclaredField("device");
		d.setAccessible(true);
		assertNull(d.get(r));
		VulkanModIntegrationProcedure.cleanup();
		Field f = VulkanModIntegrationProcedure.class.getDeclaredField("meshExecutor");
		f.setAccessible(true);
		assertTrue(((ExecutorService) f.get(null)).isShutdown());
	}

	@Test
	void needsDeviceAndPool() {
		VulkanHost.up();
		VkDevice d = device;
		long p = commandPool;
		device = null;
		assertFalse(new VulkanRendererProcedure().initialize());
		// Statics are restored one at a time, so the second case fails only on the zero pool and
		// later tests get the original host back.
		device = d;
		commandPool = 0;
		assertFalse(new VulkanRendererProcedure().initialize());
		commandPool = p;
	}
}
