// Stand-in for Minecraft 1.20.1 (not the game; see README): an empty type.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
