package com.solleria;
import static org.junit.jupiter.api.Assertions.*;
import java.lang.reflect.Field;
import java.util.Map;
import net.mcreator.zetryfine.Loaded;
import net.minecraft.client.main.Main;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;
class SolleRiaOptimizerTest {
  static Object f(Object o, String n) throws Exception { Field x = (o instanceof Class<?> k ? k : o.getClass()).getDeclaredField(n); x.setAccessible(true); return x.get(o); }
  @Test void clearsEvery1000Ticks() throws Exception {
    Object o = f(Loaded.cls("com.solleria.SolleRiaOptimizer"), "INSTANCE");
    Object occ = Loaded.cls("com.solleria.client.render.chunk.OcclusionCullingSystem").getMethod("getInstance").invoke(null);
    Map<?, ?> cache = (Map<?, ?>) f(occ, "visibilityCache");
    Main.command("tick " + (1000 - (int) f(o, "frameCount")));
    assertEquals(0, f(o, "frameCount"));
    occ.getClass().getMethod("isChunkVisible", ChunkPos.class).invoke(occ, new ChunkPos(0, 0));
    Thread.sleep(1001);
    long t = System.currentTimeMillis();
    Main.command("tick 100");
    assertEquals(100, f(o, "frameCount"));
    assertTrue((long) f(o, "lastFpsUpdate") >= t);
    Main.command("tick 899");
    assertFalse(cache.isEmpty());
    Main.command("tick 1");
    assertTrue(cache.isEmpty());
  }
}
