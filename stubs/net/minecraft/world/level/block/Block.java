// Stand-in for Minecraft 1.20.1 (not the game; see README): a block type with its default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState;

    public Block(String name, boolean air) { defaultState = new BlockState(name, air); }

    public BlockState m_49966_() { return defaultState; }
}
