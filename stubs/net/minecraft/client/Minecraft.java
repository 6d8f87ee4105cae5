// Stand-in for Minecraft 1.20.1 (not the game; see README): the client: level, player, options, screen, ticks and frames.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();
    private static int fps;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public Screen f_91080_;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private int frames;
    private long lastFpsTime = System.currentTimeMillis();

    public static Minecraft m_91087_() { return instance; }
    public static boolean m_91405_() { return instance.f_91066_.m_232060_().m_231551_() == GraphicsStatus.FABULOUS; }
    public int m_260875_() { return fps; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        // The game sizes a new screen to the window's GUI-scaled width and height; this stub
        // always passes 854 by 480.
        if (screen != null) screen.m_6575_(this, 854, 480);
    }

    // One client tick.
    public void m_91398_() {
        // The game runs a whole client tick between START and END; here nothing happens between
        // the two posts.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    // One frame: the level's render stages, then the window is shown and the frames of the last second counted.
    public void m_91383_(boolean renderLevel) {
        if (renderLevel && f_91073_ != null) {
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage));
            }
        }
        long window = GLFW.glfwGetCurrentContext();
        if (window != 0) {
            GLFW.glfwSwapBuffers(window);
            GLFW.glfwPollEvents();
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        }
        frames++;
        long now = System.currentTimeMillis();
        if (now - lastFpsTime >= 1000) {
            fps = frames;
            frames = 0;
            lastFpsTime = now;
        }
    }
}
