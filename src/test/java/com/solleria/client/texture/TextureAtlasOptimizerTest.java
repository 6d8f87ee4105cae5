/*
 * Packs solid-colour textures into the shared 1024 by 1024 atlas and checks where each one lands.
 * It covers the UV corners of each region, the pixels uploaded to the GL texture, rejection of
 * textures that do not fit, and reset by cleanup.
 */
package com.solleria.client.texture;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.opengl.GL45.*;
import java.nio.ByteBuffer;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.*;
class TextureAtlasOptimizerTest {
  static final TextureAtlasOptimizer A = TextureAtlasOptimizer.getInstance();
  @BeforeAll static void gl() { Main.openWindow(); }
  static TextureAtlasOptimizer.TextureRegion add(String n, int w, int h) {
    // Each texture is w by h RGBA pixels with every byte set to the first character of its name.
    // This lets the atlas readback show whose pixels sit where.
    ByteBuffer b = ByteBuffer.allocateDirect(w * h * 4);
    while (b.hasRemaining()) b.put((byte) n.charAt(0));
    return A.addTexture(n, b.flip(), w, h);
  }
  /**
   * Reads the first byte of pixel (x, y) in a 1024-wide RGBA dump, which is 4 bytes per pixel.
   */
  static void at(ByteBuffer px, int x, int y, char c) { assertEquals((byte) c, px.get((y * 1024 + x) * 4), x + "," + y); }
  @Test void packs() {
    A.cleanup();
    var a = add("a", 600, 100);
    // b is 424 wide, so it fills row 0 exactly from x 600 to 1024. Its right edge U is therefore
    // 1.
    var b = add("b", 424, 50);
    // c no longer fits on row 0. It starts a new row at y 100, the height of a, the tallest
    // texture on that row, and spans V 100/1024 to 120/1024.
    var c = add("c", 100, 20);
    assertEquals(600, b.x);
    assertEquals(0, b.y);
    assertEquals(1f, b.getU2());
    assertEquals(0, c.x);
    assertEquals(100, c.y);
    assertEquals(100 / 1024f, c.getV1());
    assertEquals(120 / 1024f, c.getV2());
    assertSame(c, A.getTextureRegion("c"));
    ByteBuffer px = ByteBuffer.allocateDirect(1024 * 1024 * 4);
    A.bindAtlas();
    glGetTexImage(GL_TEXTURE_2D, 0, GL_RGBA, GL_UNSIGNED_BYTE, px);
    at(px, 0, 0, 'a'); at(px, 599, 99, 'a'); at(px, 600, 0, 'b'); at(px, 1023, 49, 'b');
    at(px, 0, 100, 'c'); at(px, 99, 119, 'c');
    assertEquals(0, glGetError());
  }
  @Test void fullAndCleanup() {
    A.cleanup();
    // A 1000 by 1000 texture leaves only a 24-pixel strip to the right and 24 rows below.
    add("a", 1000, 1000);
    assertNull(add("b", 100, 30));
    assertNull(A.getTextureRegion("b"));
    // 24 by 24 still fits in that strip, but 100 by 30 and 30 by 25 do not. Rejected textures
    // return null and are not registered under their names.
    assertNotNull(add("c", 24, 24));
    assertNull(add("d", 30, 25));
    assertNull(A.getTextureRegion("d"));
    assertEquals(0, glGetError());
    A.cleanup();
    assertNull(A.getTextureRegion("a"));
    // A width of 1025 exceeds the atlas and is refused, while a texture of exactly 1024 by 1024
    // fits at the origin.
    assertNull(add("w", 1025, 1));
    var e = add("e", 1024, 1024);
    assertEquals(0, e.x + e.y);
    assertEquals(0, glGetError());
  }
}
