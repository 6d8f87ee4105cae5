/*
 * Tests the culler's static visibility check and entity tick throttling. The camera is at (0.5,
 * 0.5, 0.5), looking along +x through a perspective matrix. Each probe checks the block at (x, 0,
 * 0). Tick patterns are strings of T and F, one letter per call to shouldTickEntity.
 */
package net.mcreator.solleria.procedures;
import static org.junit.jupiter.api.Assertions.*;
import static net.mcreator.solleria.procedures.AdvancedBlockCullerProcedure.*;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;
class AdvancedBlockCullerProcedureTest {
  ClientLevel l = new ClientLevel();
  /**
   * Field of view 1.2 radians, aspect 1, near 0.05, far 300, aimed from the block centre toward x
   * 9.
   */
  Matrix4f m = new Matrix4f().perspective(1.2f, 1, .05f, 300).lookAt(.5f, .5f, .5f, 9, .5f, .5f, 0, 1, 0);
  boolean v(int x) { return isBlockVisible(l, new Vec3(.5, .5, .5), new BlockPos(x, 0, 0), m); }
  Entity e(int x) { Entity e = new Entity(); e.m_6034_(x, 0, 0); return e; }
  String t(Entity e, int n) { String s = ""; while (n-- > 0) s += shouldTickEntity(e) ? "T" : "F"; return s; }
  @Test void visible() { assertTrue(v(5)); }
  @SuppressWarnings("unchecked") @Test void culls() throws Exception {
    assertFalse(v(200));
    assertFalse(v(-5));
    var f = AdvancedBlockCullerProcedure.class.getDeclaredField("chunkVisibilityCache"); f.setAccessible(true);
    Map<Integer, Boolean> c = (Map<Integer, Boolean>) f.get(null);
    // Block 40 is in chunk 2, so its result is stored under key 2 in the chunk cache. Overwriting
    // that entry with false hides the block, which shows the cache is read before any other check.
    assertTrue(v(40)); assertTrue(c.get(2));
    c.put(2, false); assertFalse(v(40)); c.remove(2);
    // Stone at x 3 lies between the camera and block 5, which makes block 5 invisible.
    l.m_46597_(new BlockPos(3, 0, 0), Blocks.f_50069_.m_49966_()); assertFalse(v(5));
  }
  @Test void tick() {
    Minecraft mc = Minecraft.m_91087_(); mc.f_91073_ = l; mc.f_91074_ = new LocalPlayer();
    // With a player present, an entity at x 10 ticks every second call and one at 100 every sixth
    // call. One at 200 does not tick in these calls.
    assertEquals("TFTF", t(e(10), 4)); assertEquals("TFFFFFTF", t(e(100), 8)); assertEquals("FF", t(e(200), 2));
    // With no player, every call ticks, even at distance 200.
    mc.f_91074_ = null; assertEquals("TT", t(e(200), 2));
  }
}
