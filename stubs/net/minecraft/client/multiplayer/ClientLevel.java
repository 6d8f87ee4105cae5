// Stand-in for Minecraft 1.20.1 (not the game; see README): the client's level, an overworld with no entities.
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final DimensionSpecialEffects effects = new DimensionSpecialEffects();

    public int m_104813_() { return 0; }
    public DimensionSpecialEffects m_104583_() { return effects; }
}
