// Stand-in for Minecraft 1.20.1 (not the game; see README): a namespaced path, found at assets/<namespace>/<path>.
package net.minecraft.resources;

public class ResourceLocation {
    private final String namespace, path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }
}
