// Stand-in for Minecraft 1.20.1 (not the game; see README): a block getter for rendering.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
