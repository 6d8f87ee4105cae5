/*
 * isBlockVisible runs four checks in rising cost and stops at the first failure: squared distance
 * to the block centre, a per-chunk cache lookup, a test of the block's unit box against the
 * frustum of the given matrix, and a line-of-sight test. shouldTickEntity separately throttles
 * entity updates by distance to the client player. It keeps a countdown per entity in a
 * WeakHashMap, whose entries go away once their entity is garbage collected.
 */
package net.mcreator.solleria.procedures;

import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

/**
 * Block culler.
 * Applies distance, chunk, frustum and line-of-sight checks.
 */
public class AdvancedBlockCullerProcedure {

    /* ---------------- config ---------------- */
    private static final double MAX_RENDER_DISTANCE_SQ = 128 * 128;

    /* thread-local re-usable frustum */
    private static final ThreadLocal<FrustumIntersection> frustumThreadLocal =
            ThreadLocal.withInitial(FrustumIntersection::new);

    /* per-chunk visibility cache */
    private static final ConcurrentHashMap<Integer, Boolean> chunkVisibilityCache = new ConcurrentHashMap<>();

    /* -------- remaining skipped ticks per entity -------- */
    private static final WeakHashMap<Entity, Integer> entitySkippedTicks = new WeakHashMap<>();

    /* ============================================================
       Public API
       ============================================================ */
    public static boolean isBlockVisible(BlockGetter world,
                                         Vec3 cam,
                                         BlockPos pos,
                                         Matrix4f matrix) {

        if (!withinDist(cam, pos)) return false; // distance cull
        if (!chunkVisible(pos)) return false; // chunk cache
        if (!inFrustum(pos, matrix)) return false; // frustum cull
        return LineOfSightUtilProcedure.hasLineOfSight(world, cam, Vec3.m_82512_(pos)); // LOS cull
    }

    /* ============================================================
       Internal helpers
       ============================================================ */
    private static boolean withinDist(Vec3 cam, BlockPos pos) {
        double dx = pos.m_123341_() + 0.5 - cam.f_82479_;
        double dy = pos.m_123342_() + 0.5 - cam.f_82480_;
        double dz = pos.m_123343_() + 0.5 - cam.f_82481_;
        // Distance is measured to the block centre: with the camera at the origin, block (128,0,0)
        // gives dx = 128.5 and dx*dx = 16512.25 > 16384, so it is culled.
        return dx * dx + dy * dy + dz * dz <= MAX_RENDER_DISTANCE_SQ;
    }

    private static boolean chunkVisible(BlockPos pos) {
        // The key keeps the low 16 bits of each chunk coordinate, so chunk X -1 becomes 0xFFFF and
        // chunks 65536 apart share a key. Missing entries are stored as true, and nothing here
        // stores false.
        int key = (pos.m_123341_() >> 4 & 0xFFFF) | ((pos.m_123343_() >> 4 & 0xFFFF) << 16);
        return chunkVisibilityCache.computeIfAbsent(key, k -> true);
    }

    private static boolean inFrustum(BlockPos pos, Matrix4f matrix) {
        AABB box = new AABB(pos, pos.m_7918_(1, 1, 1));
        // Each thread reuses its own FrustumIntersection, and set(matrix) recomputes its planes on
        // every call, so threads passing different matrices do not interfere.
        FrustumIntersection frustum = frustumThreadLocal.get();
        frustum.set(matrix);
        return frustum.testAab(
                (float) box.f_82288_, (float) box.f_82289_, (float) box.f_82290_,
                (float) box.f_82291_, (float) box.f_82292_, (float) box.f_82293_);
    }

    /**
     * Call this for every entity every tick.
     * Returns true → entity must be ticked this frame.
     * Call rate is automatically reduced for far entities.
     */
    public static boolean shouldTickEntity(@NotNull Entity entity) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return true;
        if (mc.f_91074_.m_7500_() || mc.f_91074_.m_5833_()) return true;

        Vec3 player = mc.f_91074_.m_20182_();
        Vec3 e = entity.m_20182_();
        double dx = player.f_82479_ - e.f_82479_, dy = player.f_82480_ - e.f_82480_, dz = player.f_82481_ - e.f_82481_;
        double distSq = dx * dx + dy * dy + dz * dz;

        // Entities beyond 128 blocks are skipped without touching their countdown.
        if (distSq > MAX_RENDER_DISTANCE_SQ) return false;

        // The countdown is consumed before the interval is recomputed, so a far entity that comes
        // close still waits out its current count. At distSq 5000 the entity is ticked, then gets
        // five false calls, then is ticked again: one tick in six. Within 64 blocks it alternates:
        // one in two.
        int skip = entitySkippedTicks.getOrDefault(entity, 0);
        if (skip > 0) {
            entitySkippedTicks.put(entity, skip - 1);
            return false;
        }
        int interval = distSq > 4096 ? 5 : 1; // within 64 blocks skip 1 tick, beyond skip 5
        entitySkippedTicks.put(entity, interval);
        return true;
    }
}
