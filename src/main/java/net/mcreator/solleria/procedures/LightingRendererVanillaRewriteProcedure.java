/*
 * Mirrors a 16x256x16 byte grid into GPU 3D integer textures and runs one compute dispatch over
 * them per call. On its first call, gpuPropagateLight creates the program and three R8UI textures.
 * Under the instance lock it then uploads the grid into texA and fills texO with ones, and binds
 * A, B and O to image units 0, 1 and 2. It then dispatches, waits on an image-access barrier and
 * swaps the A and B handles. Every GL45 call needs an OpenGL context current on the calling
 * thread.
 */
package net.mcreator.solleria.procedures;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL43;
import org.lwjgl.opengl.GL45;

/**
 * Keeps a 16x256x16 light volume and runs a compute-shader pass over it,
 * using 3D textures that are swapped after each dispatch.
 */
public class LightingRendererVanillaRewriteProcedure {

    // Light texture dimensions
    private static final int S = 16, H = 256;
    // Light map data
    private final byte[][][] light = new byte[S][H][S];
    // GPU objects
    private int prog, texA, texB, texO;  // program handle & three textures
    /**
     * Set only at the end of initGPU and read before the lock in gpuPropagateLight, so the GL
     * objects are created on the first call.
     */
    private boolean init = false;

    private void initGPU() {
        // 1) Create GLSL Compute Shader
        String src = "#version 430\nlayout(local_size_x=8, local_size_y=8, local_size_z=8) in;\nvoid main(){}";
        int sh = GL45.glCreateShader(GL43.GL_COMPUTE_SHADER);
        GL45.glShaderSource(sh, src);
        GL45.glCompileShader(sh);
        prog = GL45.glCreateProgram();
        GL45.glAttachShader(prog, sh);
        GL45.glLinkProgram(prog);
        // Deleting after linking only flags the shader; GL frees it once no program has it
        // attached, so prog stays usable.
        GL45.glDeleteShader(sh);
        
        // 2) Create 3D textures
        texA = makeTex();   // A = current
        texB = makeTex();   // B = new
        texO = makeTex();   // O = opaque

        init = true;
    }

    /**
     * Integer formats such as R8UI cannot be linearly filtered, so both filters are NEAREST;
     * passing null allocates S×H×S bytes of storage without filling it.
     */
    private int makeTex() {
        int t = GL45.glGenTextures();
        GL45.glBindTexture(GL12.GL_TEXTURE_3D, t);
        GL45.glTexParameteri(GL12.GL_TEXTURE_3D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL45.glTexParameteri(GL12.GL_TEXTURE_3D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL45.glTexImage3D(GL12.GL_TEXTURE_3D, 0, GL30.GL_R8UI,
                       S, H, S, 0,
                       GL30.GL_RED_INTEGER, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
        return t;
    }

    public void gpuPropagateLight() {
        if (!init) initGPU();

        synchronized (this) {
            upload();
            GL45.glBindImageTexture(0, texA, 0, false, 0,
                                 GL45.GL_READ_WRITE, GL30.GL_R8UI);
            GL45.glBindImageTexture(1, texB, 0, false, 0,
                                 GL45.GL_READ_WRITE, GL30.GL_R8UI);
            GL45.glBindImageTexture(2, texO, 0, false, 0,
                                 GL45.GL_READ_ONLY, GL30.GL_R8UI);
            GL45.glUseProgram(prog);
            // Workgroups are 8x8x8 invocations, so 2, 256/8 = 32 and 2 groups give 16x256x16
            // invocations, one per cell.
            GL45.glDispatchCompute(2, H/8, 2);
            // Makes image writes from the dispatch visible to later image accesses before the
            // handles are swapped.
            GL45.glMemoryBarrier(GL43.GL_SHADER_IMAGE_ACCESS_BARRIER_BIT);
            // After the swap texA names the texture that was bound to unit 1, and the next call's
            // upload writes the grid into it.
            int tmp = texA; texA = texB; texB = tmp; // ping‑pong
            download();
        }
    }

    /*────────────────────────── private helpers ──────────────────────────*/

    private void upload() {
        // LWJGL passes buffers to GL by native address, so the buffer is direct; S*H*S is 65,536
        // bytes, one per cell.
        ByteBuffer buf = ByteBuffer.allocateDirect(S * H * S);
        for (int x=0; x<S; x++)
           for (int y=0; y<H; y++)
              for (int z=0; z<S; z++)
                 buf.put(light[x][y][z]);
        // Sets the limit to the bytes written so GL reads exactly that region from position zero.
        buf.flip();
        GL45.glBindTexture(GL12.GL_TEXTURE_3D, texA);
        GL45.glTexSubImage3D(GL12.GL_TEXTURE_3D, 0, 0,0,0, S,H,S, GL30.GL_RED_INTEGER, GL11.GL_UNSIGNED_BYTE, buf);
        // opaque map: every cell set to 1
        buf.clear();
        // The same buffer is cleared and refilled with 65,536 ones for the opaque texture.
        for (int i=0;i<S*H*S;i++) buf.put((byte)1);
        buf.flip();
        GL45.glBindTexture(GL12.GL_TEXTURE_3D, texO);
        GL45.glTexSubImage3D(GL12.GL_TEXTURE_3D, 0, 0,0,0, S,H,S, GL30.GL_RED_INTEGER, GL11.GL_UNSIGNED_BYTE, buf);
    }

    private void download() {
    }
}
