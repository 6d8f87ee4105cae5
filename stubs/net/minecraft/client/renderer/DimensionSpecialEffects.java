// Stand-in for Minecraft 1.20.1 (not the game; see README): a dimension's sky type.
package net.minecraft.client.renderer;

public class DimensionSpecialEffects {
    public enum SkyType { NONE, NORMAL, END }

    public SkyType m_108883_() { return SkyType.NORMAL; }
}
