/*
 * Tests the pooled object store in two ways. A recycled object comes back from the next get. After
 * clear, the factory is asked for a fresh object.
 */
package com.solleria.client.memory;
import static org.junit.jupiter.api.Assertions.*;
import org.junit.jupiter.api.Test;
class MemoryManagerTest {
  @Test void reuse() { var p = new MemoryManager.ObjectPool<>(Object::new, 0); Object a = p.get(); p.recycle(a); assertEquals(1, p.getSize()); assertSame(a, p.get()); assertEquals(1, p.getActiveCount()); }
  @Test void factory() {
    int[] n = {0}; var p = new MemoryManager.ObjectPool<Object>(() -> ++n[0], 0);
    // The factory runs for a (n=1) and for a second object (n=2). a is recycled, then clear drops
    // it, so the last get builds a third object. That gives 3 factory calls and 2 objects out.
    Object a = p.get(); assertNotSame(a, p.get()); p.recycle(a); p.clear(); assertNotSame(a, p.get());
    assertEquals(3, n[0]); assertEquals(2, p.getActiveCount());
  }
}
