/*
 * Keeps one pooled mesh per chunk position and draws all of them through OpenGL with a shader
 * program built in initialize. submitChunk stores a chunk's mesh and deletes the VAO of the mesh
 * it replaces. renderAllChunks binds the program, draws each stored VAO as triangles and unbinds.
 * cleanup deletes the program and every stored VAO, clears the map and resets the flag so
 * initialize compiles again. Every call acts on the GL context current on the calling thread, and
 * the map is a plain HashMap with no locking.
 */
package net.mcreator.solleria.procedures;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

public class VulkanRendererVanillaRewriteProcedure {
    private static final VulkanRendererVanillaRewriteProcedure INSTANCE = new VulkanRendererVanillaRewriteProcedure();
    private final Map<String, MeshProcedure.PooledMesh> chunkMeshes = new HashMap<>();
    private int shaderProgram = -1;
    private boolean initialized = false;

    public static VulkanRendererVanillaRewriteProcedure getInstance() {
        return INSTANCE;
    }

    public boolean initialize() {
        if (initialized) return true;

        shaderProgram = compileShader();
        // glCreateProgram returns 0 on failure; initialized then stays false, so a later call
        // tries again.
        if (shaderProgram == 0) return false;

        initialized = true;
        return true;
    }

    public void submitChunk(ChunkPos pos, MeshProcedure.PooledMesh mesh) {
        // Chunk (3, -2) gives the key "3_-2", the same format the Vulkan chunk map uses.
        String key = pos.f_45578_ + "_" + pos.f_45579_;
        MeshProcedure.PooledMesh old = chunkMeshes.remove(key);
        if (old != null) GL30.glDeleteVertexArrays(old.vao);

        chunkMeshes.put(key, mesh);
    }

    public void renderAllChunks() {
        GL20.glUseProgram(shaderProgram);

        // HashMap iteration order is unspecified, so chunks are drawn in no fixed order.
        for (MeshProcedure.PooledMesh mesh : chunkMeshes.values()) {
            GL30.glBindVertexArray(mesh.vao);
            // Draws vertexCount vertices from index 0, three per triangle, so 36 vertices give 12
            // triangles.
            GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, mesh.vertexCount);
            GL30.glBindVertexArray(0);
        }

        GL20.glUseProgram(0);
    }

    public void cleanup() {
        GL20.glDeleteProgram(shaderProgram);
        chunkMeshes.values().forEach(m -> GL30.glDeleteVertexArrays(m.vao));
        chunkMeshes.clear();
        // Resetting the flag lets a later initialize compile a fresh program.
        initialized = false;
    }

    private int compileShader() {
        int vertex = GL20.glCreateShader(GL20.GL_VERTEX_SHADER);
        GL20.glShaderSource(vertex, getVertexShader());
        GL20.glCompileShader(vertex);

        int frag = GL20.glCreateShader(GL20.GL_FRAGMENT_SHADER);
        GL20.glShaderSource(frag, getFragmentShader());
        GL20.glCompileShader(frag);

        int program = GL20.glCreateProgram();
        GL20.glAttachShader(program, vertex);
        GL20.glAttachShader(program, frag);
        GL20.glLinkProgram(program);

        // GL only marks attached shaders for deletion and frees them once detached, so the linked
        // program keeps working.
        GL20.glDeleteShader(vertex);
        GL20.glDeleteShader(frag);

        return program;
    }

    /**
     * Attribute locations 0, 1 and 2 take position, normal and texture coordinates. The normal
     * goes through the inverse-transpose of model so it stays perpendicular to surfaces under
     * non-uniform scaling.
     */
    private String getVertexShader() {
        return """
            #version 330 core
            layout(location=0) in vec3 aPos;
            layout(location=1) in vec3 aNormal;
            layout(location=2) in vec2 aUV;
            uniform mat4 model, view, projection;
            out vec3 fragPos, normal;
            out vec2 texCoord;
            void main() {
                fragPos = vec3(model * vec4(aPos, 1.0));
                normal = mat3(transpose(inverse(model))) * aNormal;
                texCoord = aUV;
                gl_Position = projection * view * vec4(fragPos, 1.0);
            }
        """;
    }

    /**
     * Computes Lambert diffuse against a fixed light at (0, 64, 0), floored at 0.2 so faces turned
     * away stay visible. Such a face gets 0.2 × (0.7, 0.6, 0.5) = (0.14, 0.12, 0.10).
     */
    private String getFragmentShader() {
        return """
            #version 330 core
            in vec3 fragPos, normal;
            in vec2 texCoord;
            out vec4 fragColor;
            uniform vec3 lightPos = vec3(0, 64, 0);
            uniform vec3 lightColor = vec3(1);
            void main() {
                float diffuse = max(dot(normalize(normal), normalize(lightPos - fragPos)), 0.2);
                vec3 baseColor = vec3(0.7, 0.6, 0.5); // Placeholder albedo
                fragColor = vec4(baseColor * diffuse, 1.0);
            }
        """;
    }

}
