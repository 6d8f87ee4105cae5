/*
 * Mixin that replaces both getPropagatedLevel overloads of ChunkSkyLightProviderProcedure. It also
 * adds a three-argument propagateLevel that fans a block's level out through the target's
 * five-argument propagateLevel. Helper overrides report every section as present, every block as
 * AIR_BLOCK, an empty opaque shape and zero subtracted light. getPropagatedLevel returns 15 for
 * the Long.MAX_VALUE sentinel and passes levels of 15 or more through. Otherwise it finds the
 * one-axis direction, tests occlusion when either side is not air and adds at least 1. The
 * exception is a free straight-down step at level 0, which stays 0.
 */
package net.mcreator.zetryfine.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

import net.mcreator.solleria.procedures.ChunkSectionPosProcedure;
import net.mcreator.solleria.procedures.ChunkSkyLightProviderProcedure;

@Mixin(ChunkSkyLightProviderProcedure.class)
public abstract class LightCullerProcedure {

    /**
     * getPropagatedLevel compares states by reference, so only this exact instance counts as air.
     */
    private static final BlockState AIR_BLOCK = Blocks.f_50016_.m_49966_();
    
    /**
     * Shadow fields are bound to the target class's static fields when the mixin is applied and
     * are not initialised here.
     */
    @Shadow
    @Final
    private static Direction[] HORIZONTAL_DIRECTIONS;
    
    @Shadow
    @Final
    private static Direction[] DIRECTIONS;
    
    protected Object lightStorage;
    
    /**
     * Every section counts as present, so the downward search in propagateLevel stops on its first
     * check.
     */
    protected boolean hasSection(long sectionPos) {
        return true;
    }
    
    /**
     * Every position reads as AIR_BLOCK, so airPropagation in getPropagatedLevel holds whenever
     * the caller passes null or AIR_BLOCK.
     */
    protected BlockState getBlockStateForLighting(int x, int y, int z) {
        return AIR_BLOCK;
    }
    
    /**
     * Returns Shapes.m_83040_() for every state, position and direction.
     */
    protected VoxelShape getOpaqueShape(BlockState state, int x, int y, int z, Direction dir) {
        return Shapes.m_83040_();
    }
    
    /**
     * Always 0, so getPropagatedLevel adds exactly 1 per step.
     */
    protected int getSubtractedLight(BlockState state, int x, int y, int z) {
        return 0;
    }
    
    private static int getLocalCoord(int coord) {
        // Keeps the low four bits, so it also works for negative coordinates: 17 → 1, -1 → 15.
        return coord & 15;
    }
    
    private static int getSectionCoord(int y) {
        // Arithmetic shift floors toward negative infinity: 31 → 1, -1 → -1.
        return y >> 4;
    }
    
    private static int getBlockCoord(int sectionY) {
        // Base block Y of a section: section 3 → 48.
        return sectionY << 4;
    }
    
    /**
     * Matches on the signs of the offsets, so only single-axis offsets find a direction; (1,1,0)
     * or (0,0,0) returns null.
     */
    private static Direction getVecDirection(int dx, int dy, int dz) {
        for (Direction dir : Direction.values()) {
            if (dir.m_122429_() == Integer.signum(dx) && 
                dir.m_122430_() == Integer.signum(dy) && 
                dir.m_122431_() == Integer.signum(dz)) {
                return dir;
            }
        }
        return null;
    }
    
    private static boolean unionCoversFullCube(VoxelShape first, VoxelShape second) {
        // Each shape is checked alone against Shapes.m_83144_(), so two partial shapes never count
        // as covering.
        return first.equals(Shapes.m_83144_()) || second.equals(Shapes.m_83144_());
    }
    
    @Overwrite
    public int getPropagatedLevel(long fromId, long toId, int currentLevel) {
        // Passing null makes the four-argument overload look up the source state itself.
        return getPropagatedLevel(fromId, null, toId, currentLevel);
    }

    @Overwrite
    public int getPropagatedLevel(long fromId, BlockState fromState, long toId, int currentLevel) {
        // Either id equal to Long.MAX_VALUE returns 15 before any coordinates are decoded.
        if (toId == Long.MAX_VALUE || fromId == Long.MAX_VALUE) {
            return 15;
        } else if (currentLevel >= 15) {
            // Levels of 15 or more come back unchanged.
            return currentLevel;
        } else {
            // Get destination block state
            int toX = BlockPos.m_121983_(toId);
            int toY = BlockPos.m_122008_(toId);
            int toZ = BlockPos.m_122015_(toId);
            BlockState toState = this.getBlockStateForLighting(toX, toY, toZ);
            
            // Get source block state
            int fromX = BlockPos.m_121983_(fromId);
            int fromY = BlockPos.m_122008_(fromId);
            int fromZ = BlockPos.m_122015_(fromId);
            BlockState fromStateLocal = fromState;
            if (fromStateLocal == null) {
                fromStateLocal = this.getBlockStateForLighting(fromX, fromY, fromZ);
            }
            
            // Check if this is air-to-air propagation
            boolean airPropagation = toState == AIR_BLOCK && fromStateLocal == AIR_BLOCK;
            // True when source and target share a column, whatever their Y values.
            boolean verticalOnly = fromX == toX && fromZ == toZ;
            
            // Calculate direction between blocks
            Direction dir = getVecDirection(toX - fromX, toY - fromY, toZ - fromZ);
            // Diagonal or same-cell pairs reach here with no direction and raise
            // IllegalStateException.
            if (dir == null) {
                throw new IllegalStateException(String.format("Light was spread in illegal direction %d, %d, %d", 
                    Integer.signum(toX - fromX), Integer.signum(toY - fromY), Integer.signum(toZ - fromZ)));
            } else {
                // Check for light blocking
                if (!airPropagation) {
                    // The target's shape is asked with dir.m_122424_(), and the source's with dir
                    // itself.
                    VoxelShape toShape = this.getOpaqueShape(toState, toX, toY, toZ, dir.m_122424_());
                    if (!toShape.equals(Shapes.m_83144_())) {
                        VoxelShape fromShape = this.getOpaqueShape(fromStateLocal, fromX, fromY, fromZ, dir);
                        // A covering pair blocks the step completely, and the result is 15.
                        if (unionCoversFullCube(fromShape, toShape)) {
                            return 15;
                        }
                    }
                }
                
                // Calculate final light level
                int out = this.getSubtractedLight(toState, toX, toY, toZ);
                // Zero cost at level 0 moving straight down keeps 0; otherwise the level rises by
                // at least 1, e.g. level 3 with out 0 gives 4, with out 2 gives 5.
                if (out == 0 && currentLevel == 0 && verticalOnly && fromY > toY) {
                    return 0;
                } else {
                    return currentLevel + Math.max(1, out);
                }
            }
        }
    }

    /**
     * The abstract declaration is bound to the target's five-argument propagateLevel, which every
     * call below reaches.
     */
    @Shadow
    public abstract void propagateLevel(long sourceId, BlockState sourceState, long targetId, int level, boolean mergeAsMin);

    public void propagateLevel(long id, int targetLevel, boolean mergeAsMin) {
        // Packs the block's section coordinates, each block coordinate >> 4, into one key for
        // comparing against neighbours' sections.
        long chunkId = ChunkSectionPosProcedure.asLong(
            BlockPos.m_121983_(id) >> 4, 
            BlockPos.m_122008_(id) >> 4, 
            BlockPos.m_122015_(id) >> 4
        );
        
        int x = BlockPos.m_121983_(id);
        int y = BlockPos.m_122008_(id);
        int z = BlockPos.m_122015_(id);
        
        int localX = getLocalCoord(x);
        int localY = getLocalCoord(y);
        int localZ = getLocalCoord(z);
        
        BlockState fromStateLocal = this.getBlockStateForLighting(x, y, z);
        
        // With every local coordinate from 1 to 14, all six neighbours lie in the same section, so
        // no section checks are needed; local 0 or 15 on any axis takes the else branch.
        if (localX > 0 && localX < 15 && localY > 0 && localY < 15 && localZ > 0 && localZ < 15) {
            // Inside the section: propagate to all six neighbours
            for (Direction dir : DIRECTIONS) {
                this.propagateLevel(id, fromStateLocal, 
                    BlockPos.m_121882_(x + dir.m_122429_(), y + dir.m_122430_(), z + dir.m_122431_()), 
                    targetLevel, mergeAsMin);
            }
        } else {
            // Handle vertical propagation
            int chunkY = getSectionCoord(y);
            
            var chunkOffsetY = 0;
            if (localY == 0) {
                // Only at a section's bottom layer does it count how many missing sections lie
                // directly below; with hasSection always true it stops at once and chunkOffsetY
                // stays 0.
                while (!this.hasSection(ChunkSectionPosProcedure.offset(chunkId, 0, -chunkOffsetY - 1, 0))) {
                    ++chunkOffsetY;
                }
            }
            
            // Skips 16 blocks per missing section: y = 32 with offset 0 gives 31; with offset 2 it
            // gives 32 - 1 - 32 = -1.
            int belowY = y + (-1 - chunkOffsetY * 16);
            int belowChunkY = getSectionCoord(belowY);
            
            if (chunkY == belowChunkY || this.hasSection(
                ChunkSectionPosProcedure.asLong(BlockPos.m_121983_(id) >> 4, belowChunkY, BlockPos.m_122015_(id) >> 4))) {
                
                // Crossing into another section uses AIR_BLOCK as the source state; staying inside
                // uses the real one.
                BlockState state = chunkY == belowChunkY ? fromStateLocal : AIR_BLOCK;
                // The source id is the cell just above belowY, so it differs from id when sections
                // were skipped.
                this.propagateLevel(BlockPos.m_121882_(x, belowY + 1, z), state, 
                    BlockPos.m_121882_(x, belowY, z), targetLevel, mergeAsMin);
            }
            
            int aboveY = y + 1;
            int aboveChunkY = getSectionCoord(aboveY);
            
            if (chunkY == aboveChunkY || this.hasSection(
                ChunkSectionPosProcedure.asLong(BlockPos.m_121983_(id) >> 4, aboveChunkY, BlockPos.m_122015_(id) >> 4))) {
                this.propagateLevel(id, fromStateLocal, 
                    BlockPos.m_121882_(x, aboveY, z), targetLevel, mergeAsMin);
            }
            
            // Handle horizontal propagation
            for (Direction dir : HORIZONTAL_DIRECTIONS) {
                int adjX = x + dir.m_122429_();
                int adjZ = z + dir.m_122431_();
                
                long offsetIdLocal = BlockPos.m_121882_(adjX, y, adjZ);
                long offsetChunkId = ChunkSectionPosProcedure.asLong(adjX >> 4, y >> 4, adjZ >> 4);
                
                boolean isWithinOriginChunk = chunkId == offsetChunkId;
                if (isWithinOriginChunk || this.hasSection(offsetChunkId)) {
                    this.propagateLevel(id, fromStateLocal, offsetIdLocal, targetLevel, mergeAsMin);
                }
                
                // For neighbours in another section, it also lights every present section strictly
                // between chunkY and belowChunkY. With chunkY 2 and belowChunkY 1 the loop starts
                // at 1 and runs zero times.
                if (!isWithinOriginChunk) {
                    for (int offsetChunkY = chunkY - 1; offsetChunkY > belowChunkY; --offsetChunkY) {
                        if (this.hasSection(ChunkSectionPosProcedure.asLong(adjX >> 4, offsetChunkY, adjZ >> 4))) {
                            // Visits each layer of that section from 15 down to 0, with an
                            // AIR_BLOCK source at the same height in the origin column.
                            for (int offsetY = 15; offsetY >= 0; --offsetY) {
                                int adjY = getBlockCoord(offsetChunkY) + offsetY;
                                offsetIdLocal = BlockPos.m_121882_(adjX, adjY, adjZ);
                                this.propagateLevel(BlockPos.m_121882_(x, adjY, z), AIR_BLOCK, 
                                    offsetIdLocal, targetLevel, mergeAsMin);
                            }
                        }
                    }
                }
            }
        }
    }

    public void resetLevel(long id) {
    }
}
