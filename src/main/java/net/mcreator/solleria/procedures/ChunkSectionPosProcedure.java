package net.mcreator.solleria.procedures;

/**
 * Section positions packed into a long as Minecraft packs them: x and z take 22 bits each, y the
 * low 20 bits.
 */
public class ChunkSectionPosProcedure {
    public static long asLong(int x, int y, int z) {
        return (x & 0x3FFFFFL) << 42 | (y & 0xFFFFFL) | (z & 0x3FFFFFL) << 20;
    }

    public static long offset(long id, int dx, int dy, int dz) {
        return asLong((int) (id >> 42) + dx, (int) (id << 44 >> 44) + dy, (int) (id << 22 >> 42) + dz);
    }
}
