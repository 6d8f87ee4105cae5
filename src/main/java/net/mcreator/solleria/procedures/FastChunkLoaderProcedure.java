package net.mcreator.solleria.procedures;

/**
 * Chunk-loading settings read and set by the config screen. The radius starts at Minecraft's
 * default render distance, 12.
 */
public class FastChunkLoaderProcedure {
    public static boolean prioritizeViewDirection = true;
    public static boolean useSpiral = true;
    private static int chunkLoadRadius = 12;

    public static int getChunkLoadRadius() {
        return chunkLoadRadius;
    }

    public static void setChunkLoadRadius(int radius) {
        chunkLoadRadius = radius;
    }

    public static void setPrioritizeViewDirection(boolean value) {
        prioritizeViewDirection = value;
    }

    public static void setUseSpiral(boolean value) {
        useSpiral = value;
    }
}
