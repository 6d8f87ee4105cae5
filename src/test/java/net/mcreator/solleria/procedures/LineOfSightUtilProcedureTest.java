/*
 * Tests line of sight from the centre of block (0, 0, 0) to the centre of a target block, using
 * stone placed in a fresh level.
 */
package net.mcreator.solleria.procedures;
import static org.junit.jupiter.api.Assertions.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
class LineOfSightUtilProcedureTest {
  ClientLevel l = new ClientLevel();
  void s(int x, int y, int z) { l.m_46597_(new BlockPos(x, y, z), Blocks.f_50069_.m_49966_()); }
  boolean los(int x, int y, int z) { return LineOfSightUtilProcedure.hasLineOfSight(l, new Vec3(.5, .5, .5), new Vec3(x + .5, y + .5, z + .5)); }
  @Test void clear() { assertTrue(los(3, 1, 0)); }
  @Test void cells() {
    // Stones just past each target do not block the line that ends at the target.
    s(4, 1, 0); s(1, 4, 0); s(0, 1, 4); s(-4, -1, 0); s(0, 0, -4);
    assertTrue(los(3, 1, 0)); assertTrue(los(1, 3, 0)); assertTrue(los(0, 1, 3)); assertTrue(los(-3, -1, 0)); assertTrue(los(0, 0, -3));
    // Stones on each path now block it, and (-3, -1, 0) is blocked by stone in the target cell
    // itself.
    s(2, 1, 0); s(0, 1, 0); s(0, 0, 1); s(-3, -1, 0);
    assertFalse(los(3, 1, 0)); assertFalse(los(1, 3, 0)); assertFalse(los(0, 1, 3)); assertFalse(los(-3, -1, 0));
    // Stone in the starting cell blocks the last remaining line.
    s(0, 0, 0); assertFalse(los(0, 0, -3));
  }
}
