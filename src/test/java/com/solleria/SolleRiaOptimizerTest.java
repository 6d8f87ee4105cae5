/*
 * Drives the loaded optimizer through tick commands and reads its private state by reflection. It
 * checks three things: the frame counter restarts every 1000 ticks, lastFpsUpdate is refreshed,
 * and the occlusion system's visibility cache is emptied on the 1000th tick and not before it.
 */
package com.solleria;
import static org.junit.jupiter.api.Assertions.*;
import java.util.Map;
import net.mcreator.zetryfine.Loaded;
import net.minecraft.client.main.Main;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;
class SolleRiaOptimizerTest {
  @Test void clearsEvery1000Ticks() throws Exception {
    Object o = Loaded.field(Loaded.cls("com.solleria.SolleRiaOptimizer"), "INSTANCE");
    Object occ = Loaded.cls("com.solleria.client.render.chunk.OcclusionCullingSystem").getMethod("getInstance").invoke(null);
    Map<?, ?> cache = (Map<?, ?>) Loaded.field(occ, "visibilityCache");
    // Advances just far enough to reach the next multiple of 1000. For example, a counter at 250
    // gets "tick 750" and then reads 0.
    Main.command("tick " + (1000 - (int) Loaded.field(o, "frameCount")));
    assertEquals(0, Loaded.field(o, "frameCount"));
    // Puts one entry into the visibility cache so that the clearing can be seen later.
    occ.getClass().getMethod("isChunkVisible", ChunkPos.class).invoke(occ, new ChunkPos(0, 0));
    // Waits over a second before the next ticks. lastFpsUpdate is then expected to be refreshed
    // within them, which is checked against the time taken just after.
    Thread.sleep(1001);
    long t = System.currentTimeMillis();
    Main.command("tick 100");
    assertEquals(100, Loaded.field(o, "frameCount"));
    assertTrue((long) Loaded.field(o, "lastFpsUpdate") >= t);
    // After 100 and then 899 ticks the counter stands at 999, so the cache entry must still be
    // present.
    Main.command("tick 899");
    assertFalse(cache.isEmpty());
    Main.command("tick 1");
    assertTrue(cache.isEmpty());
  }
}
