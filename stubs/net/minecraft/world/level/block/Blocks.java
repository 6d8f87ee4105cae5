// Stand-in for Minecraft 1.20.1 (not the game; see README): air and stone.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block("air", true);
    public static final Block f_50069_ = new Block("stone", false);
}
