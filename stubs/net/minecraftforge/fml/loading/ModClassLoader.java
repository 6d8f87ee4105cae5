// Stand-in for Forge 47 (not Forge; see README): loads the mod jar's classes before the parent's, through the Mixin transformer.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class ModClassLoader extends URLClassLoader {
    IMixinTransformer transformer;

    ModClassLoader(URL jar, ClassLoader parent) { super(new URL[] { jar }, parent); }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded != null) return loaded;
            URL url = findResource(name.replace('.', '/') + ".class");
            // Jar classes are defined here before the parent is asked, the reverse of a plain
            // URLClassLoader, which delegates to its parent first.
            if (url == null) return super.loadClass(name, resolve);
            try (InputStream in = url.openStream()) {
                byte[] bytes = in.readAllBytes();
                if (transformer != null) bytes = transformer.transformClassBytes(name, name, bytes);
                return defineClass(name, bytes, 0, bytes.length);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : super.getResource(name);
    }
}
