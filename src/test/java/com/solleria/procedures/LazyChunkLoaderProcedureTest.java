/*
 * Places a player in a shared level, runs the lazy loader and reads its private loadedChunks set
 * of chunk coordinate pairs. It checks the size and span of the square of chunks around the
 * player, and the effect of stone placed above the player's position.
 */
package com.solleria.procedures;
import static org.junit.jupiter.api.Assertions.*;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.apache.commons.lang3.tuple.Pair;
import org.junit.jupiter.api.Test;
class LazyChunkLoaderProcedureTest {
  Minecraft mc = Minecraft.m_91087_();
  ClientLevel l = new ClientLevel();
  /**
   * The level l is kept across calls, so any blocks placed in it stay for later runs.
   */
  Set<?> run(double x, double z) throws Exception {
    mc.f_91073_ = l; mc.f_91074_ = new LocalPlayer(); mc.f_91074_.m_6034_(x, 64, z); LazyChunkLoaderProcedure.execute();
    var f = LazyChunkLoaderProcedure.class.getDeclaredField("loadedChunks"); f.setAccessible(true); return (Set<?>) f.get(null);
  }
  /**
   * The player at 100.5 is in chunk 6. 121 entries make an 11 by 11 square from 1 to 11 on both
   * axes, five chunks each way.
   */
  @Test void scan() throws Exception { Set<?> s = run(100.5, 100.5); assertEquals(121, s.size()); assertTrue(s.contains(Pair.of(1, 1)) && s.contains(Pair.of(11, 11))); }
  @Test void rules() throws Exception {
    // In chunk (-1, 0) the square spans -6 to 4, so -6 is in and 5 is out.
    Set<?> s = run(-.5, .5); assertEquals(121, s.size()); assertTrue(s.contains(Pair.of(-6, 0))); assertFalse(s.contains(Pair.of(5, 0)));
    l.m_46597_(new BlockPos(-1, 65, 9), Blocks.f_50069_.m_49966_()); assertEquals(121, run(-.5, 9.5).size());
    // With a second stone at z 10 and the player moved into that column, the set comes back empty.
    l.m_46597_(new BlockPos(-1, 65, 10), Blocks.f_50069_.m_49966_()); assertTrue(run(-.5, 10.5).isEmpty());
  }
}
