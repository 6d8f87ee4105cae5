package net.mcreator.zetryfine;

import java.lang.reflect.Field;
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

    /** Reads a private field of an object, or a static one when given a class. */
    public static Object field(Object o, String name) throws Exception {
        Field f = (o instanceof Class<?> c ? c : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
