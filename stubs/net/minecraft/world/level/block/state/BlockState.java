// Stand-in for Minecraft 1.20.1 (not the game; see README): a block state; air or a solid, occluding block.
package net.minecraft.world.level.block.state;

public class BlockState {
    private final String name;
    private final boolean air;

    public BlockState(String name, boolean air) {
        this.name = name;
        this.air = air;
    }

    public boolean m_60795_() { return air; }
    public boolean m_60815_() { return !air; }

    @Override
    public String toString() { return name; }
}
