/*
 * Drives the chunk pipeline in a mock client. Most of it goes through reflection on loaded classes
 * and through commands such as frame, break, neighbor and unload. It covers the renderer's
 * one-time GL setup and per-frame chunk budget, the chunk builder's buffers and visibility rules,
 * and pooled and LOD meshes. It also covers the CPU manager's visible and dirty chunk sets and the
 * renderer's model cache.
 */
package net.mcreator.solleria.procedures;
import static net.mcreator.solleria.procedures.ChunkBuilderProcedure.isBlockVisibleToPlayer;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.opengl.GL45.*;
import com.google.common.cache.Cache;
import java.io.*;
import java.lang.reflect.*;
import java.util.*;
import net.mcreator.zetryfine.Loaded;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.*;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import org.junit.jupiter.api.Test;
class ChunkPipelineTest {
  static final String P = "net.mcreator.solleria.procedures.";
  /**
   * Invokes every public method with the name n as a static call with the given arguments.
   */
  static void call(Class<?> c, String n, Object... a) throws Exception { for (Method m : c.getMethods()) if (m.getName().equals(n)) m.invoke(null, a); }
  static Minecraft world() { Minecraft mc = Minecraft.m_91087_(); mc.f_91073_ = new ClientLevel(); mc.f_91074_ = new LocalPlayer(); return mc; }
  /**
   * Packs chunk x into the high 32 bits and z into the low 32 bits. For example, (8, 8) becomes 8
   * << 32 | 8. The dirty set is probed with this key.
   */
  static long k(int x, int z) { return ((long) x << 32) | (z & 0xFFFFFFFFL); }
  static boolean v(int x, int y, int z) { return isBlockVisibleToPlayer(Minecraft.m_91087_().f_91073_, new BlockPos(x, y, z)); }
  /**
   * Pauses 20 ms before scheduling. Without the pause, scheduling right after another schedule
   * behaves differently, as j11Rules shows.
   */
  static void sched(int x, int z) throws Exception { Thread.sleep(20); CPUManagerProcedure.tryScheduleChunkRender(new LevelChunk(Minecraft.m_91087_().f_91073_, new ChunkPos(x, z)), null, null); }
  @Test void j3Renderer() throws Exception {
    Class<?> r = Loaded.cls(P + "RendererProcedure");
    Minecraft mc = world();
    boolean first = !(boolean) Loaded.field(r, "initialized");
    glDisable(GL_CULL_FACE); glDisable(GL_DEPTH_TEST); glBlendFunc(GL_ONE, GL_ZERO);
    Main.command("frame 1");
    // The first frame of a fresh renderer enables face culling and depth testing and sets alpha
    // blending. Once it has been initialized, later frames leave the state that was switched off
    // as it is.
    assertEquals(first, glIsEnabled(GL_CULL_FACE));
    assertEquals(first, glIsEnabled(GL_DEPTH_TEST));
    assertEquals(first ? GL_SRC_ALPHA : GL_ONE, glGetInteger(GL_BLEND_SRC_RGB));
    glDisable(GL_CULL_FACE);
    call(r, "clearRenderedChunks");
    Set<?> done = (Set<?>) Loaded.field(r, "renderedChunks");
    Queue<?> q = (Queue<?>) Loaded.field(r, "chunkQueue");
    for (int i = 0; i < 6; i++) call(r, "scheduleChunkForRendering", new BlockPos(i * 16, 0, 0));
    Main.command("frame 1");
    // Six chunks are queued, but one frame renders only four of them.
    assertEquals(4, done.size());
    call(r, "scheduleChunkForRendering", new BlockPos(0, 0, 0));
    // Chunk 0 is already rendered, so scheduling it again does not add it, and the queue keeps the
    // remaining two.
    assertEquals(2, q.size());
    mc.m_91290_().renderHitBoxes = true;
    Main.command("frame 1");
    // While hitboxes are being drawn, the frame leaves the queue untouched.
    assertEquals(2, q.size());
    mc.m_91290_().renderHitBoxes = false;
    Main.command("frame 1");
    assertEquals(6, done.size());
    assertTrue(q.isEmpty());
    assertFalse(glIsEnabled(GL_CULL_FACE));
    call(r, "scheduleChunkForRendering", new BlockPos(0, 0, 16));
    call(r, "clearRenderedChunks");
    assertTrue(done.isEmpty() && q.isEmpty());
    call(r, "limitFrameRate");
    long t = System.nanoTime();
    call(r, "limitFrameRate");
    // Two consecutive limitFrameRate calls are at least 15 ms apart.
    assertTrue(System.nanoTime() - t >= 15_000_000);
  }
  @Test void j6Events() throws Exception {
    world();
    Class<?> c = Loaded.cls(P + "ChunkBuilderProcedure");
    Map<?, ?> m = (Map<?, ?>) Loaded.field(c, "chunkBuffers");
    ChunkPos cp = new ChunkPos(-2, 1);
    Main.command("break -20 64 30");
    // Breaking a block at (-20, 64, 30) creates a buffer for its chunk (-2, 1).
    Object b = m.get(cp);
    assertNotNull(b);
    Main.command("neighbor -17 0 16");
    // A neighbour update at (-17, 0, 16) in the same chunk swaps in a new buffer. The old one has
    // its vertex buffer handle reset to -1.
    assertNotSame(b, m.get(cp));
    assertEquals(-1, Loaded.field(b, "vertexBufferHandle"));
    b = m.get(cp);
    PrintStream out = System.out;
    ByteArrayOutputStream s = new ByteArrayOutputStream();
    System.setOut(new PrintStream(s));
    try { call(c, "renderVisibleChunks"); } finally { System.setOut(out); }
    assertTrue(s.toString().contains("Drawing chunk"));
    Main.command("unload -2 1");
    // Unloading the chunk drops its buffer and releases the handle the same way.
    assertNull(m.get(cp));
    assertEquals(-1, Loaded.field(b, "vertexBufferHandle"));
  }
  @Test void j6Rules() throws Exception {
    world().f_91074_.m_6034_(0, 64, 0);
    Map<?, ?> m = (Map<?, ?>) Loaded.field(ChunkBuilderProcedure.class, "chunkBuffers");
    // Block x 65 is refused, and its chunk (4, 0) gets no buffer, while x 64 passes.
    assertFalse(v(65, 64, 0));
    assertNull(m.get(new ChunkPos(4, 0)));
    assertTrue(v(64, 64, 0) && v(-3, 65, -1) && v(-2, 64, -20) && v(-8, 64, -56));
    assertFalse(v(-3, 64, -20) || v(-4, 64, -56));
    assertTrue(v(-8, 64, -40));
    // The visible block at (-8, 64, -40) created a buffer for chunk (-1, -3). A later refused
    // block in that chunk keeps the same buffer.
    Object b = m.get(new ChunkPos(-1, -3));
    assertNotNull(b);
    assertFalse(v(-6, 64, -40));
    assertSame(b, m.get(new ChunkPos(-1, -3)));
  }
  @Test void j17Mesh() {
    MeshProcedure.PooledMesh m = MeshProcedure.initBuild();
    MeshProcedure.meshFace(m, new BlockPos(1, 2, 3), Direction.UP, Blocks.f_50069_.m_49966_());
    MeshProcedure.meshFace(MeshProcedure.finishBuild(m), new BlockPos(1, 2, 4), Direction.UP, Blocks.f_50069_.m_49966_());
    // Only the face added before finishBuild is in m.faces.
    assertEquals(1, m.faces.size());
    MeshProcedure.freePooledMesh(m);
    assertTrue(m.faces.isEmpty());
    m = MeshProcedure.buildLODMesh(new ChunkPos(-1, 2), 3);
    assertEquals(new ChunkPos(-1, 2), m.chunkPos);
    assertEquals(3, m.lodLevel);
    // A LOD mesh carries its chunk and level but has empty vertex and index buffers.
    // createChunkBuffer still returns a buffer for it.
    assertEquals(0, m.getVertexBuffer().remaining() + m.getIndexBuffer().remaining());
    assertNotNull(VulkanHelperProcedure.createChunkBuffer(m));
  }
  @Test void j11Worker() throws Exception {
    ClientLevel l = world().f_91073_;
    Cache<?, ?> c = (Cache<?, ?>) Loaded.field(SolleRiaRendererProcedure.class, "MODEL_CACHE");
    BlockState[] s = {new BlockState("a", false), new BlockState("b", false), new BlockState("c", false)};
    // All three states sit in chunk (2, 3), at heights 0, 70 and 255.
    l.m_46597_(new BlockPos(32, 0, 48), s[0]);
    l.m_46597_(new BlockPos(47, 70, 63), s[1]);
    l.m_46597_(new BlockPos(40, 255, 50), s[2]);
    CPUManagerProcedure.updateVisibleChunks(0, 0);
    CPUManagerProcedure.markChunkDirty(2, 3);
    sched(2, 3);
    for (BlockState x : s) {
      // Polls for up to about 5 s (500 times 10 ms) for the worker to cache each state's model.
      for (int i = 0; i < 500 && c.getIfPresent(x) == null; i++) Thread.sleep(10);
      assertNotNull(c.getIfPresent(x));
    }
  }
  @Test void j11Rules() throws Exception {
    world();
    CPUManagerProcedure.updateVisibleChunks(0, 0);
    Set<?> d = (Set<?>) Loaded.field(CPUManagerProcedure.class, "dirtyChunks");
    // Around chunk (0, 0) the visible set is expected to hold 197 chunks.
    assertEquals(197, ((Set<?>) Loaded.field(CPUManagerProcedure.class, "visibleChunks")).size());
    for (int x : new int[] {1, 2, 8}) CPUManagerProcedure.markChunkDirty(x, x == 8 ? 8 : 0);
    sched(8, 8);
    // Chunk (8, 8) stays dirty after scheduling.
    assertTrue(d.contains(k(8, 8)));
    sched(1, 0);
    CPUManagerProcedure.tryScheduleChunkRender(new LevelChunk(Minecraft.m_91087_().f_91073_, new ChunkPos(2, 0)), null, null);
    // (1, 0) is cleared after its paused schedule. (2, 0), scheduled at once after it, stays dirty
    // until it is scheduled again with the pause.
    assertFalse(d.contains(k(1, 0)));
    assertTrue(d.contains(k(2, 0)));
    sched(2, 0);
    assertFalse(d.contains(k(2, 0)));
  }
  @Test void j12Cache() throws Exception {
    Cache<?, ?> c = (Cache<?, ?>) Loaded.field(SolleRiaRendererProcedure.class, "MODEL_CACHE");
    BlockState s = new BlockState("s", false), a = new BlockState("a", true);
    SolleRiaRendererProcedure.renderBlock(s, new BlockPos(0, 0, 0), null);
    Object m = c.getIfPresent(s);
    assertNotNull(m);
    SolleRiaRendererProcedure.renderBlock(s, new BlockPos(1, 0, 0), null);
    // The second render of the same state reuses the cached model object. A state built with true
    // is never cached.
    assertSame(m, c.getIfPresent(s));
    SolleRiaRendererProcedure.renderBlock(a, new BlockPos(0, 0, 0), null);
    assertNull(c.getIfPresent(a));
  }
}
