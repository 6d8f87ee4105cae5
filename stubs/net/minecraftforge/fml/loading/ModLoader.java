// Stand-in for Forge 47 (not Forge; see README): loads a mod jar as Forge does: the mod id from META-INF/mods.toml, the
// Mixin configs named in the manifest, the @Mod class constructed, the client's @Mod.EventBusSubscriber classes registered.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import net.minecraftforge.common.MinecraftForge;

public class ModLoader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    public final List<String> modIds = new ArrayList<>();
    public final List<Object> mods = new ArrayList<>();
    public final List<Class<?>> subscribers = new ArrayList<>();
    public final ModClassLoader classLoader;

    public ModLoader(Path jarPath) throws Exception {
        classLoader = new ModClassLoader(jarPath.toUri().toURL(), ModLoader.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(classLoader);
        try (JarFile jar = new JarFile(jarPath.toFile())) {
            JarEntry toml = jar.getJarEntry("META-INF/mods.toml");
            if (toml == null) throw new IllegalStateException(jarPath + " has no META-INF/mods.toml");
            // Splits on lines starting with a bracket and finds modId by regex, not with a TOML
            // parser as Forge does, so a single-quoted or inline-table modId is not found.
            for (String table : read(jar, toml).split("(?m)^(?=\\s*\\[)")) {
                Matcher m = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(table);
                if (table.trim().startsWith("[[mods]]") && m.find()) modIds.add(m.group(1));
            }
            System.out.println("[loader] mods.toml declares " + modIds);

            String configs = jar.getManifest() == null ? null : jar.getManifest().getMainAttributes().getValue("MixinConfigs");
            if (configs != null) {
                List<String> names = List.of(configs.split(","));
                for (String name : names) {
                    if (jar.getJarEntry(name) == null) throw new IllegalStateException("Mixin config " + name + " is missing from " + jarPath);
                }
                classLoader.transformer = MixinService.start(classLoader, names);
                System.out.println("[loader] mixin configs " + names + " applied");
            }

            List<String> modClasses = new ArrayList<>(), subscriberClasses = new ArrayList<>();
            for (JarEntry entry : Collections.list(jar.entries())) {
                if (!entry.getName().endsWith(".class")) continue;
                ClassNode node = new ClassNode();
                new ClassReader(jar.getInputStream(entry).readAllBytes()).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode a : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    String name = Type.getObjectType(node.name).getClassName();
                    if (a.desc.equals(MOD)) {
                        String id = (String) value(a, "value", "");
                        if (!modIds.contains(id)) throw new IllegalStateException("Mod " + name + " has id '" + id + "', which mods.toml does not declare");
                        modClasses.add(name);
                    } else if (a.desc.equals(SUBSCRIBER) && isClientSubscriber(a)) {
                        subscriberClasses.add(name);
                    }
                }
            }
            if (modClasses.isEmpty()) throw new IllegalStateException("No @Mod class for " + modIds + " in " + jarPath);
            for (String name : modClasses) {
                mods.add(Class.forName(name, true, classLoader).getDeclaredConstructor().newInstance());
                System.out.println("[loader] constructed " + name);
            }
            for (String name : subscriberClasses) {
                Class<?> subscriber = Class.forName(name, true, classLoader);
                // Every subscriber goes on the game bus; Forge also sends classes marked for the
                // mod bus to that bus, an attribute this stub's annotation lacks.
                MinecraftForge.EVENT_BUS.register(subscriber);
                subscribers.add(subscriber);
                System.out.println("[loader] registered event subscriber " + name);
            }
        }
    }

    /**
     * Treats the running side as the client, taking a subscriber whose sides include CLIENT or are
     * left unset, where Forge compares them with the side actually running.
     */
    private boolean isClientSubscriber(AnnotationNode a) {
        String modid = (String) value(a, "modid", "");
        List<?> sides = (List<?>) value(a, "value", null);
        return (modid.isEmpty() || modIds.contains(modid))
                && (sides == null || sides.stream().anyMatch(side -> ((String[]) side)[1].equals("CLIENT")));
    }

    private static Object value(AnnotationNode a, String key, Object fallback) {
        for (int i = 0; a.values != null && i < a.values.size(); i += 2) {
            if (a.values.get(i).equals(key)) return a.values.get(i + 1);
        }
        return fallback;
    }

    private static String read(JarFile jar, JarEntry entry) throws IOException {
        try (InputStream in = jar.getInputStream(entry)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
