/*
 * Runs the OpenGL chunk renderer singleton on the hidden window: its shader program must link, a
 * second mesh submitted for one chunk replaces the first and deletes its vertex array, drawing
 * raises no GL error and cleanup deletes what is left.
 */
package net.mcreator.solleria.procedures;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.opengl.GL45.*;
import java.util.Map;
import net.minecraft.client.main.Main;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;
class VulkanRendererVanillaRewriteProcedureTest {
  /**
   * Builds a one-triangle mesh from three xyz float vertices in a static buffer, bound as
   * attribute 0 of a new vertex array.
   */
  static MeshProcedure.PooledMesh mesh() {
    var m = new MeshProcedure.PooledMesh();
    m.vao = glGenVertexArrays();
    glBindVertexArray(m.vao);
    glBindBuffer(GL_ARRAY_BUFFER, glGenBuffers());
    glBufferData(GL_ARRAY_BUFFER, new float[] {0, 0, 0, 1, 0, 0, 0, 1, 0}, GL_STATIC_DRAW);
    glVertexAttribPointer(0, 3, GL_FLOAT, false, 0, 0);
    glEnableVertexAttribArray(0);
    glBindVertexArray(0);
    m.vertexCount = 3;
    return m;
  }
  @Test void submitAndDraw() throws Exception {
    Main.openWindow();
    var r = VulkanRendererVanillaRewriteProcedure.getInstance();
    assertTrue(r.initialize());
    var f = r.getClass().getDeclaredField("shaderProgram");
    f.setAccessible(true);
    assertEquals(GL_TRUE, glGetProgrami(f.getInt(r), GL_LINK_STATUS));
    var a = mesh();
    var b = mesh();
    r.submitChunk(new ChunkPos(-3, 7), a);
    r.submitChunk(new ChunkPos(-3, 7), b);
    assertFalse(glIsVertexArray(a.vao));
    var g = r.getClass().getDeclaredField("chunkMeshes");
    g.setAccessible(true);
    // Keys join chunk x and z with an underscore, so ChunkPos(-3, 7) becomes "-3_7", now holding
    // only b.
    assertEquals(Map.of("-3_7", b), g.get(r));
    r.renderAllChunks();
    assertEquals(0, glGetError());
    r.cleanup();
    assertFalse(glIsVertexArray(b.vao));
    assertEquals(0, glGetError());
  }
}
