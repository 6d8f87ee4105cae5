// Stand-in for Minecraft 1.20.1 (not the game; see README): a block position, packed into a long as the game packs it.
package net.minecraft.core;

public class BlockPos {
    protected int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }

    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    /**
     * Always copies, whereas the game returns an immutable position itself.
     */
    public BlockPos m_7949_() { return new BlockPos(x, y, z); }
    public long m_121878_() { return m_121882_(x, y, z); }

    // 26 bits x, 26 bits z, 12 bits y.
    public static long m_121882_(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }
    public static int m_121983_(long p) { return (int) (p >> 38); }
    public static int m_122008_(long p) { return (int) (p << 52 >> 52); }
    public static int m_122015_(long p) { return (int) (p << 26 >> 38); }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    /**
     * Hashes the packed long, whereas the game computes (y + z * 31) * 31 + x.
     */
    @Override
    public int hashCode() { return Long.hashCode(m_121878_()); }

    @Override
    public String toString() { return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}"; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }

        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        public MutableBlockPos m_122190_(BlockPos p) { return m_122178_(p.x, p.y, p.z); }
    }
}
