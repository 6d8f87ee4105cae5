/*
 * Compiles a minimal GLSL 330 program whose fragment shader reads a u_material struct. It then
 * checks what Material.bind writes into that struct, and how bind and unbind switch blending. A
 * translucent material turns blending on with alpha blending; the default material leaves it off
 * on bind and does not touch it on unbind.
 */
package com.solleria.client.render.material;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.opengl.GL45.*;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
class MaterialTest {
  /**
   * Prefixes the version line, compiles the source into a new shader of type t and attaches it to
   * program p. It returns the shader handle.
   */
  static int sh(int p, int t, String s) { int h = glCreateShader(t); glShaderSource(h, "#version 330 core\n" + s); glCompileShader(h); glAttachShader(p, h); return h; }
  /**
   * Reads k floats of the struct member n through its "u_material." uniform location.
   */
  static float[] u(int p, String n, int k) { float[] f = new float[k]; glGetUniformfv(p, glGetUniformLocation(p, "u_material." + n), f); return f; }
  @Test void bind() {
    Main.openWindow();
    int p = glCreateProgram();
    sh(p, GL_VERTEX_SHADER, "void main(){gl_Position=vec4(0);}");
    sh(p, GL_FRAGMENT_SHADER, "struct M{vec3 diffuse;vec3 specular;float shininess;};uniform M u_material;out vec4 c;void main(){c=vec4(u_material.diffuse+u_material.specular,u_material.shininess);}");
    glLinkProgram(p);
    assertEquals(GL_TRUE, glGetProgrami(p, GL_LINK_STATUS));
    glUseProgram(p);
    // An opacity of 0.5 marks the material as translucent, so the next bind is expected to enable
    // blending.
    Material t = new Material.Builder().withDiffuseColor(.1f, .2f, .3f).withSpecularColor(.4f, .5f, .6f).withShininess(8).withOpacity(.5f).build();
    t.bind();
    assertArrayEquals(new float[] {.1f, .2f, .3f}, u(p, "diffuse", 3));
    assertArrayEquals(new float[] {.4f, .5f, .6f}, u(p, "specular", 3));
    assertEquals(8, u(p, "shininess", 1)[0]);
    assertTrue(glIsEnabled(GL_BLEND));
    assertEquals(GL_SRC_ALPHA, glGetInteger(GL_BLEND_SRC_RGB));
    assertEquals(GL_ONE_MINUS_SRC_ALPHA, glGetInteger(GL_BLEND_DST_RGB));
    // Unbinding the translucent material switches blending off again.
    t.unbind();
    assertFalse(glIsEnabled(GL_BLEND));
    // Blending is turned on first to show that binding the opaque default material disables it.
    glEnable(GL_BLEND);
    Material o = new Material.Builder().build();
    o.bind();
    // The builder's defaults are white diffuse, grey 0.5 specular and shininess 32.
    assertArrayEquals(new float[] {1, 1, 1}, u(p, "diffuse", 3));
    assertArrayEquals(new float[] {.5f, .5f, .5f}, u(p, "specular", 3));
    assertEquals(32, u(p, "shininess", 1)[0]);
    assertFalse(glIsEnabled(GL_BLEND));
    glEnable(GL_BLEND);
    // Unbinding an opaque material leaves blending as it found it, so it stays on.
    o.unbind();
    assertTrue(glIsEnabled(GL_BLEND));
    glDisable(GL_BLEND);
    glUseProgram(0);
    assertEquals(0, glGetError());
  }
}
