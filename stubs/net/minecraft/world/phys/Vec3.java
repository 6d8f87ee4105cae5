// Stand-in for Minecraft 1.20.1 (not the game; see README): an immutable vector.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class Vec3 {
    public final double f_82479_, f_82480_, f_82481_;

    public Vec3(double x, double y, double z) {
        f_82479_ = x;
        f_82480_ = y;
        f_82481_ = z;
    }

    public static Vec3 m_82512_(BlockPos p) { return new Vec3(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5); }
    public Vec3 m_82549_(Vec3 v) { return new Vec3(f_82479_ + v.f_82479_, f_82480_ + v.f_82480_, f_82481_ + v.f_82481_); }
    public Vec3 m_82546_(Vec3 v) { return m_82549_(v.m_82490_(-1)); }
    public Vec3 m_82490_(double s) { return new Vec3(f_82479_ * s, f_82480_ * s, f_82481_ * s); }
    public double m_82554_(Vec3 v) { return Math.sqrt(v.m_82546_(this).lengthSqr()); }

    public Vec3 m_82541_() {
        double l = Math.sqrt(lengthSqr());
        return l < 1.0E-4 ? new Vec3(0, 0, 0) : m_82490_(1 / l);
    }

    /**
     * Private here, while Minecraft's Vec3 makes its squared length public.
     */
    private double lengthSqr() { return f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_; }
}
