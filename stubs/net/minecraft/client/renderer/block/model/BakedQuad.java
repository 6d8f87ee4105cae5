// Stand-in for Minecraft 1.20.1 (not the game; see README): an empty type.
package net.minecraft.client.renderer.block.model;

public class BakedQuad {
}
