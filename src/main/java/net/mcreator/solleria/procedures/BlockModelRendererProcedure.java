/*
 * Supplies one renderer per thread through INSTANCE. Those instances are built with the
 * no-argument constructor, so their device stays null; the VkDevice constructor serves callers
 * that create their own. Each instance owns reusable scratch state: a mutable position, a quad
 * list presized to 256, a face-visibility map and a set of processed positions. For instances
 * taken from INSTANCE, that state belongs to a single thread.
 */
package net.mcreator.solleria.procedures;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.lwjgl.vulkan.VkCommandBuffer;
import org.lwjgl.vulkan.VkDevice;

public class BlockModelRendererProcedure {
    private static final ThreadLocal<BlockModelRendererProcedure> INSTANCE = 
        ThreadLocal.withInitial(BlockModelRendererProcedure::new);
    /**
     * Cached once because Direction.values() returns a fresh array on each call.
     */
    private static final Direction[] DIRECTIONS = Direction.values();
    
    private final BlockPos.MutableBlockPos offsetPos = new BlockPos.MutableBlockPos();
    private final List<BakedQuad> quads = new ArrayList<>(256);
    private final Int2ObjectMap<Boolean> faceVisibilityCache = new Int2ObjectOpenHashMap<>();
    private final Set<BlockPos> processedBlocks = new HashSet<>();
    private VkDevice device;

    public BlockModelRendererProcedure() {
        // Default constructor for ThreadLocal use
    }
    
    public BlockModelRendererProcedure(VkDevice device) {
        this.device = device;
    }
    
    public boolean initialize() {
        return true;
    }
    
    public void cleanup() {
    }
    
    public void renderBlockModel(String block, VkCommandBuffer cmdBuffer) {
    }
    
}
