// Stand-in for Minecraft 1.20.1 (not the game; see README): an axis-aligned box between two block corners.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(BlockPos a, BlockPos b) {
        f_82288_ = Math.min(a.m_123341_(), b.m_123341_());
        f_82289_ = Math.min(a.m_123342_(), b.m_123342_());
        f_82290_ = Math.min(a.m_123343_(), b.m_123343_());
        f_82291_ = Math.max(a.m_123341_(), b.m_123341_());
        f_82292_ = Math.max(a.m_123342_(), b.m_123342_());
        f_82293_ = Math.max(a.m_123343_(), b.m_123343_());
    }
}
