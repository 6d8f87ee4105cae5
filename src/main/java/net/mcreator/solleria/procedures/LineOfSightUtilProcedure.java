/*
 * Walks the block cells on a 3D Bresenham line between the floored source and target positions,
 * and returns false at the first occluding cell. hasLineOfSight turns both points into integer
 * cells, deltas and step signs, then picks the longest axis. traceLine steps once along that axis
 * per iteration while two error terms decide side steps on the other axes. Both endpoint cells are
 * tested, so a solid block at the source or target also blocks sight.
 */
package net.mcreator.solleria.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class LineOfSightUtilProcedure {
    
    /**
     * One mutable position is reused for every cell of every call instead of allocating a BlockPos
     * per cell.
     */
    private static final BlockPos.MutableBlockPos MUTABLE_POS = new BlockPos.MutableBlockPos();

    public static boolean hasLineOfSight(BlockGetter world, Vec3 source, Vec3 target) {
        // Block coordinates of both endpoints
        final int x0 = (int) Math.floor(source.f_82479_);
        final int y0 = (int) Math.floor(source.f_82480_);
        final int z0 = (int) Math.floor(source.f_82481_);
        final int x1 = (int) Math.floor(target.f_82479_);
        final int y1 = (int) Math.floor(target.f_82480_);
        final int z1 = (int) Math.floor(target.f_82481_);
        
        // Pre-calculate deltas and signs
        final int dx = Math.abs(x1 - x0);
        final int dy = Math.abs(y1 - y0);
        final int dz = Math.abs(z1 - z0);
        // Integer.compare yields -1, 0 or 1, used directly as the per-step increment on each axis.
        final int sx = Integer.compare(x1, x0);
        final int sy = Integer.compare(y1, y0);
        final int sz = Integer.compare(z1, z0);
        
        // Pick the dominant axis
        if (dx >= dy && dx >= dz) {
            // X is dominant axis
            return traceLine(world, x0, y0, z0, dx, dy, dz, sx, sy, sz, 'X');
        } else if (dy >= dx && dy >= dz) {
            // Y is dominant axis
            return traceLine(world, x0, y0, z0, dx, dy, dz, sx, sy, sz, 'Y');
        } else {
            // Z is dominant axis
            return traceLine(world, x0, y0, z0, dx, dy, dz, sx, sy, sz, 'Z');
        }
    }
    
    private static boolean traceLine(BlockGetter world, int x, int y, int z, 
                                   int dx, int dy, int dz, int sx, int sy, int sz, 
                                   char dominantAxis) {
        // n is one cell per step on the dominant axis, plus the start cell. For example, (0,0,0) to
        // (3,1,0) gives 4, ending on the target.
        int n = 1 + Math.max(dx, Math.max(dy, dz));
        // Doubling lets the half step, (2d)>>1 = d, stay an integer. For (0,0,0) to (3,1,0): dx=6,
        // dy=2, err1 = 2-3 = -1. The cells are (0,0,0), (1,0,0), then err1 turns positive so y
        // steps, (2,1,0), (3,1,0).
        dx *= 2; dy *= 2; dz *= 2;
        
        // Bresenham error terms
        int err1, err2;
        switch (dominantAxis) {
            case 'X':
                err1 = dy - (dx >> 1);
                err2 = dz - (dx >> 1);
                break;
            case 'Y':
                err1 = dx - (dy >> 1);
                err2 = dz - (dy >> 1);
                break;
            default: // 'Z'
                err1 = dx - (dz >> 1);
                err2 = dy - (dz >> 1);
                break;
        }
        
        // Trace the line
        for (; n > 0; n--) {
            // Points the shared position at the current cell before it is tested.
            MUTABLE_POS.m_122178_(x, y, z);
            
            if (isOccluding(world, MUTABLE_POS)) {
                return false;
            }
            
            // Holds only when each sign times n-1 is zero: on the last cell, or at once when both
            // endpoints share a cell.
            if (x == (x + sx * (n-1)) && y == (y + sy * (n-1)) && z == (z + sz * (n-1))) {
                break;
            }
            
            // Update positions based on dominant axis
            switch (dominantAxis) {
                case 'X':
                    // A positive error means the line has drifted half a cell or more, so the code
                    // steps once on that minor axis and takes back 2*dx.
                    if (err1 > 0) { y += sy; err1 -= dx; }
                    if (err2 > 0) { z += sz; err2 -= dx; }
                    x += sx;
                    err1 += dy; err2 += dz;
                    break;
                case 'Y':
                    if (err1 > 0) { x += sx; err1 -= dy; }
                    if (err2 > 0) { z += sz; err2 -= dy; }
                    y += sy;
                    err1 += dx; err2 += dz;
                    break;
                default: // 'Z'
                    if (err1 > 0) { x += sx; err1 -= dz; }
                    if (err2 > 0) { y += sy; err2 -= dz; }
                    z += sz;
                    err1 += dx; err2 += dy;
                    break;
            }
        }
        
        // Reached only after all n cells were tested and none occluded.
        return true;
    }
    
    private static boolean isOccluding(BlockGetter world, BlockPos pos) {
        BlockState state = world.m_8055_(pos);
        // Air never occludes; any other state occludes when m_60815_ returns true.
        return !state.m_60795_() && state.m_60815_();
    }
}
