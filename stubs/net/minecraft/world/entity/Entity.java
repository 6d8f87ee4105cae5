// Stand-in for Minecraft 1.20.1 (not the game; see README): an entity with a position and an eye height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public class Entity {
    private double x, y, z;
    protected float eyeHeight;

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 m_146892_() { return new Vec3(x, y + eyeHeight, z); }
    public Vec3 m_20299_(float partialTick) { return m_146892_(); }
    public double m_20185_() { return x; }
    public double m_20189_() { return z; }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean m_7500_() { return false; }
    public boolean m_5833_() { return false; }
}
