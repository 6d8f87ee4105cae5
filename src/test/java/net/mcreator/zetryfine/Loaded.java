package net.mcreator.zetryfine;

import java.nio.file.Path;

import net.minecraft.client.main.Main;
import net.minecraftforge.fml.loading.ModLoader;

/** The mod jar loaded once per test JVM by the stand-in loader, with the stand-in's GL window open. */
public final class Loaded {
    public static final ModLoader MOD;

    static {
        try {
            Main.openWindow();
            MOD = new ModLoader(Path.of(System.getProperty("mod.jar")));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static Class<?> cls(String name) throws ClassNotFoundException {
        return Class.forName(name, true, MOD.classLoader);
    }
}
