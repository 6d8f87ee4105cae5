// Stand-in for Minecraft 1.20.1 (not the game; see README): a block shape, either empty or the full block.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    private final boolean empty;

    VoxelShape(boolean empty) { this.empty = empty; }

    public boolean m_83281_() { return empty; }
}
