// Stand-in for Minecraft 1.20.1 (not the game; see README): render state calls, made on the current GL context.
package com.mojang.blaze3d.systems;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

public class RenderSystem {
    public static void enableCull() { GL11.glEnable(GL11.GL_CULL_FACE); }
    public static void enableDepthTest() { GL11.glEnable(GL11.GL_DEPTH_TEST); }

    public static void defaultBlendFunc() {
        GL14.glBlendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
    }
}
