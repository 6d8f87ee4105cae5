/*
 * Drives the pause screen and the SolleRia settings screen through text commands, capturing what
 * they print. It checks the settings button, the screen title, the two toggles, the radius box and
 * what Save & Close stores in the chunk-loading settings class.
 */
package net.mcreator.solleria.procedures;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.mcreator.zetryfine.Loaded;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class SolleRiaConfigScreenTest {
    static final Minecraft mc = Minecraft.m_91087_();

    /**
     * Swaps System.out for a buffer while the commands run and restores it in finally, even when a
     * command throws. It returns everything printed.
     */
    static String run(String... commands) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            for (String c : commands) Main.command(c);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /**
     * Returns the first widget of the given type on the open screen, or throws if there is none.
     */
    static AbstractWidget widget(Class<?> type) {
        return mc.f_91080_.renderables.stream().filter(type::isInstance).findFirst().orElseThrow();
    }

    /**
     * Reads a public static field by name from the settings class as it is loaded in the running
     * client.
     */
    static Object setting(String name) throws Exception {
        return Loaded.cls("net.mcreator.solleria.procedures.FastChunkLoaderProcedure").getField(name).get(null);
    }

    @Test
    void pauseButtonOpensConfigScreen() {
        Loaded.MOD.getClass();
        run("pause");
        AbstractWidget b = widget(ImageButton.class);
        // The settings image button is 20 by 20 at (532, 128).
        assertArrayEquals(new int[] {532, 128, 20, 20}, new int[] {b.x, b.y, b.width, b.height});
        run("click SolleRia Settings");
        assertEquals("SolleRia Configuration", mc.f_91080_.m_96636_().m_118938_());
        assertFalse(mc.f_91080_.m_7043_());
    }

    @Test
    void togglesAndSaveStoreSettings() throws Exception {
        // Both toggles start ON and are clicked to OFF, then 7 is typed into the radius box before
        // saving.
        String printed = run("pause", "click SolleRia Settings", "click View Priority: ON", "click Spiral Loading: ON", "type 7", "click Save & Close");
        assertTrue(printed.contains("\"Chunk Loading Speed:\" at 327,180") && printed.contains("disable VSync"));
        assertNull(mc.f_91080_);
        assertEquals(false, setting("useSpiral"));
        // Reopening the screen shows the saved OFF state and the typed 7.
        assertTrue(run("pause", "click SolleRia Settings").contains("\"View Priority: OFF\""));
        assertEquals("7", ((EditBox) widget(EditBox.class)).m_94155_());
        run("click View Priority: OFF", "click Spiral Loading: OFF");
        // No Save click follows these toggles, yet prioritizeViewDirection already reads true.
        assertEquals(true, setting("prioritizeViewDirection"));
    }

    @Test
    void badOrEmptyRadiusIsKeptAndBoxHoldsTwoChars() throws Exception {
        Object radius = Loaded.cls("net.mcreator.solleria.procedures.FastChunkLoaderProcedure").getMethod("getChunkLoadRadius").invoke(null);
        // Non-numeric text and an empty box are each saved, and the screen still closes both
        // times.
        run("pause", "click SolleRia Settings", "type ab", "click Save & Close", "pause", "click SolleRia Settings", "type ", "click Save & Close");
        assertNull(mc.f_91080_);
        assertEquals(radius, Loaded.cls("net.mcreator.solleria.procedures.FastChunkLoaderProcedure").getMethod("getChunkLoadRadius").invoke(null));
        run("pause", "click SolleRia Settings", "type 123");
        // The box accepts at most two characters, so typing 123 leaves 12.
        assertEquals("12", ((EditBox) widget(EditBox.class)).m_94155_());
    }
}
