// Stand-in for Minecraft 1.20.1's client start (not the game; see README): opens a GLFW window with an OpenGL
// context, loads the mod jar, makes a level and a player, then runs one command a line from standard input.
package net.minecraft.client.main;

import static org.lwjgl.glfw.GLFW.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import org.lwjgl.opengl.GL;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.fml.loading.ModLoader;

public class Main {
    private static long window;

    // One hidden window with an OpenGL 4.5 core context, current on the calling thread.
    public static long openWindow() {
        // The game asks GLFW for a visible window with an OpenGL 3.2 core context; this one needs
        // 4.5, stays hidden, and later calls reuse it.
        if (window == 0) {
            if (!glfwInit()) throw new IllegalStateException("GLFW could not start; is there a display (xvfb-run)?");
            glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
            glfwWindowHint(GLFW_CONTEXT_VERSION_MAJOR, 4);
            glfwWindowHint(GLFW_CONTEXT_VERSION_MINOR, 5);
            glfwWindowHint(GLFW_OPENGL_PROFILE, GLFW_OPENGL_CORE_PROFILE);
            glfwWindowHint(GLFW_OPENGL_FORWARD_COMPAT, GLFW_TRUE);
            window = glfwCreateWindow(854, 480, "Minecraft 1.20.1 (stand-in)", 0, 0);
            if (window == 0) throw new IllegalStateException("No OpenGL 4.5 context");
            glfwMakeContextCurrent(window);
            GL.createCapabilities();
        }
        return window;
    }

    public static void main(String[] args) throws Exception {
        openWindow();
        new ModLoader(Path.of(System.getProperty("mod.jar", "target/solleria-1.0.jar")));
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = new ClientLevel();
        mc.f_91074_ = new LocalPlayer();
        mc.f_91074_.m_6034_(0.5, 64, 0.5);
        System.out.println("level and player at 0.5 64 0.5 ready; reading commands");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && command(line.trim()); ) {
        }
        System.exit(0);
    }

    // Runs one command and prints what it did; false on quit.
    public static boolean command(String line) {
        Minecraft mc = Minecraft.m_91087_();
        String[] a = line.split("\\s+");
        String rest = line.substring(a[0].length()).trim();
        System.out.println("> " + line);
        switch (a[0]) {
            case "block" -> {
                mc.f_91073_.m_46597_(pos(a), (a[4].equals("stone") ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_());
                System.out.println(mc.f_91073_.m_8055_(pos(a)) + " at " + rest.substring(0, rest.lastIndexOf(' ')));
            }
            case "player" -> {
                mc.f_91074_.m_6034_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                System.out.println("player at " + rest);
            }
            case "tick" -> {
                for (int i = 0; i < Integer.parseInt(a[1]); i++) mc.m_91398_();
                System.out.println(a[1] + " ticks");
            }
            case "frame" -> {
                for (int i = 0; i < Integer.parseInt(a[1]); i++) mc.m_91383_(true);
                System.out.println(a[1] + " frames, fps " + mc.m_260875_());
            }
            case "pause" -> show(mc, new PauseScreen(true));
            case "click" -> {
                // Calls the widget's click handler directly; in the game, mouseClicked first
                // requires the widget to be active, visible and under the cursor.
                AbstractWidget w = mc.f_91080_.renderables.stream().filter(r -> r.m_6035_().m_118938_().equals(rest)).findFirst().orElseThrow();
                w.m_5716_(w.x + 1, w.y + 1);
                show(mc, mc.f_91080_);
            }
            case "type" -> {
                ((EditBox) mc.f_91080_.renderables.stream().filter(r -> r instanceof EditBox).findFirst().orElseThrow()).m_94144_(rest);
                show(mc, mc.f_91080_);
            }
            case "break" -> post(new BlockEvent.BreakEvent(pos(a)), line);
            case "neighbor" -> post(new BlockEvent.NeighborNotifyEvent(pos(a)), line);
            case "unload" -> post(new ChunkEvent.Unload(new LevelChunk(mc.f_91073_, new ChunkPos(Integer.parseInt(a[1]), Integer.parseInt(a[2])))), line);
            case "quit" -> {
                return false;
            }
            default -> System.out.println("unknown command: " + a[0]);
        }
        return true;
    }

    private static BlockPos pos(String[] a) {
        return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    private static void post(net.minecraftforge.eventbus.api.Event event, String line) {
        MinecraftForge.EVENT_BUS.post(event);
        System.out.println("posted " + event.getClass().getSimpleName() + " for " + line);
    }

    private static void show(Minecraft mc, Screen screen) {
        if (screen != mc.f_91080_) mc.m_91152_(screen);
        if (mc.f_91080_ == null) {
            System.out.println("screen: none");
            return;
        }
        System.out.println("screen: " + mc.f_91080_.m_96636_().m_118938_() + (mc.f_91080_.m_7043_() ? " (pauses)" : ""));
        for (AbstractWidget w : mc.f_91080_.renderables) {
            String value = w instanceof EditBox box ? " value \"" + box.m_94155_() + "\"" : "";
            System.out.println("  " + w.getClass().getSimpleName() + " \"" + w.m_6035_().m_118938_() + "\"" + value
                    + " at " + w.x + "," + w.y + " size " + w.width + "x" + w.height);
        }
        mc.f_91080_.m_88315_(new GuiGraphics(), 0, 0, 0);
    }
}
