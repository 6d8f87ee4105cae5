/*
 * Checks chunk visibility from the occlusion system in a fresh level, with the player at x given,
 * y 64 and z 0.5. It covers the chunk radius around the player, blocking by a wall, and the cache
 * holding results until it is cleared or they expire.
 */
package com.solleria.client.render.chunk;
import static org.junit.jupiter.api.Assertions.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
class OcclusionCullingSystemTest {
  OcclusionCullingSystem o = OcclusionCullingSystem.getInstance();
  Minecraft mc = Minecraft.m_91087_();
  /**
   * Each call builds a new level and player and clears the caches, so no result carries over from
   * an earlier position.
   */
  void at(double x) { mc.f_91073_ = new ClientLevel(); mc.f_91074_ = new LocalPlayer(); mc.f_91074_.m_6034_(x, 64, .5); o.clearCaches(); }
  boolean v(int x) { return o.isChunkVisible(new ChunkPos(x, 0)); }
  @Test void visible() { at(.5); assertTrue(v(3)); }
  @Test void distance() {
    at(.5); assertTrue(v(-1)); assertTrue(v(12)); assertFalse(v(13));
    // At x -0.5 the player is in chunk -1. Chunk -13 is 12 chunks away and visible, while chunk 12
    // is 13 away and hidden, just as chunk 13 is from chunk 0.
    at(-.5); assertTrue(v(-13)); assertFalse(v(12));
  }
  @Test void wallAndCache() throws Exception {
    at(.5); assertTrue(v(3));
    for (int z = 0; z < 16; z++) mc.f_91073_.m_46597_(new BlockPos(16, 65, z), Blocks.f_50069_.m_49966_());
    // The wall of stone across x 16 is in place, but the cached true for chunk 3 is still
    // returned.
    assertTrue(v(3));
    o.clearCaches(); assertFalse(v(3));
    // Even a new level without the wall returns the cached false. After waiting 500 ms the entry
    // is gone and chunk 3 is visible again.
    mc.f_91073_ = new ClientLevel(); assertFalse(v(3));
    Thread.sleep(500); assertTrue(v(3));
  }
}
