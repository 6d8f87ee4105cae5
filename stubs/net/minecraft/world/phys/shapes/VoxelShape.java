// Stand-in for Minecraft 1.20.1 (not the game; see README): a block shape, either empty or the full block.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    VoxelShape() {}
}
