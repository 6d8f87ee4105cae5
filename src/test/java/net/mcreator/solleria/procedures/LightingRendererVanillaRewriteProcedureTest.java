/*
 * Runs the GPU light propagation twice in a GL window. It checks that the shader program linked
 * and that every byte of the 16 by 256 by 16 single-channel integer output texture is 1.
 */
package net.mcreator.solleria.procedures;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.opengl.GL45.*;
import java.nio.ByteBuffer;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
class LightingRendererVanillaRewriteProcedureTest {
  /**
   * Reads a private int field of o by name, such as a GL handle.
   */
  static int get(Object o, String n) throws Exception { var f = o.getClass().getDeclaredField(n); f.setAccessible(true); return f.getInt(o); }
  @Test void propagate() throws Exception {
    Main.openWindow();
    var l = new LightingRendererVanillaRewriteProcedure();
    l.gpuPropagateLight();
    l.gpuPropagateLight();
    assertEquals(0, glGetError());
    assertEquals(GL_TRUE, glGetProgrami(get(l, "prog"), GL_LINK_STATUS));
    // One unsigned byte per texel of the 16 by 256 by 16 volume.
    ByteBuffer b = ByteBuffer.allocateDirect(16 * 256 * 16);
    glBindTexture(GL_TEXTURE_3D, get(l, "texO"));
    glGetTexImage(GL_TEXTURE_3D, 0, GL_RED_INTEGER, GL_UNSIGNED_BYTE, b);
    while (b.hasRemaining()) assertEquals(1, b.get());
    assertEquals(0, glGetError());
  }
}
