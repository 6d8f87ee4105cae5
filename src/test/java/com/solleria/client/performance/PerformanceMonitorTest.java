/*
 * Exercises the shared performance monitor by feeding it frames with chosen gaps between them. It
 * checks the GPU load estimate, the memory check, and the auto-tuner that steps graphics mode,
 * render distance and the double option d down under load and puts them back afterwards.
 */
package com.solleria.client.performance;
import static org.junit.jupiter.api.Assertions.*;
import static net.minecraft.client.GraphicsStatus.*;
import net.minecraft.client.*;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import org.junit.jupiter.api.Test;
class PerformanceMonitorTest {
  PerformanceMonitor p = PerformanceMonitor.getInstance();
  Minecraft mc = Minecraft.m_91087_();
  OptionInstance<GraphicsStatus> g = mc.f_91066_.m_232060_();
  OptionInstance<Integer> r = mc.f_91066_.m_231984_();
  OptionInstance<Double> d = mc.f_91066_.m_232018_();
  /**
   * Sleeps ms before each of n startFrame calls, so the monitor sees frames spaced about ms apart.
   */
  void f(int n, long ms) throws Exception { while (n-- > 0) { Thread.sleep(ms); p.startFrame(); } }
  void is(GraphicsStatus s, int rd, double ed) { assertEquals(s, g.m_231551_()); assertEquals(rd, r.m_231551_()); assertEquals(ed, d.m_231551_(), 1e-9); }
  /**
   * One frame after a 20 ms gap reads as full load, 1. An immediate frame after it brings the
   * estimate below 0.9.
   */
  @Test void load() throws Exception { f(1, 20); assertEquals(1, p.getGpuLoad()); f(1, 0); assertTrue(p.getGpuLoad() < .9); }
  @Test void tune() throws Exception {
    mc.f_91073_ = new ClientLevel(); mc.f_91074_ = new LocalPlayer();
    var fps = Minecraft.class.getDeclaredField("fps"); fps.setAccessible(true); fps.setInt(null, 0);
    p.resetAutoTune(); g.m_231514_(FANCY); r.m_231514_(12); d.m_231514_(1.0);
    // Two quick frames and then 60 at about 17 ms leave everything at FANCY, 12 and 1.0. The 61st
    // slow frame then triggers one step down to FAST, 10 and 0.8.
    f(2, 0); f(60, 17); is(FANCY, 12, 1);
    f(1, 17); is(FAST, 10, .8);
    // Starting from 5 and 0.55, one step lands on 4 and 0.5.
    r.m_231514_(5); d.m_231514_(.55); f(61, 17); is(FAST, 4, .5);
    // With the fps field at 300, 301 quick frames return render distance and d to 5 and 0.55,
    // while graphics stays FAST.
    fps.setInt(null, 300); f(301, 0); fps.setInt(null, 0); is(FAST, 5, .55);
    p.resetAutoTune(); is(FANCY, 12, 1);
  }
  @Test void memory() {
    Runtime rt = Runtime.getRuntime(); System.gc();
    // Allocates the smallest of 90% of free memory, half the maximum heap and 1 GiB. The monitor
    // must still not report memory as high.
    byte[] b = new byte[(int) Math.min(Math.min(rt.freeMemory() * .9, rt.maxMemory() / 2), 1 << 30)];
    assertFalse(p.isMemoryHigh()); assertTrue(b.length > 0);
  }
}
