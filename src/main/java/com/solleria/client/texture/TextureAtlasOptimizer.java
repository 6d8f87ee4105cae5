/*
 * Packs textures into one lazily created 1024x1024 RGBA OpenGL texture, reached through a single
 * shared instance, placing them left to right in rows like shelves. addTexture uploads pixels into
 * the next free slot and records a TextureRegion under the given name; getTextureRegion returns it
 * later, and its getters convert pixel bounds into 0..1 texture coordinates. nextX, nextY and
 * rowHeight hold the packing cursor. cleanup deletes the texture and resets the cursor, so the
 * next addTexture starts an empty atlas.
 */
package com.solleria.client.texture;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class TextureAtlasOptimizer {
    private static final TextureAtlasOptimizer INSTANCE = new TextureAtlasOptimizer();
    private static final int ATLAS_SIZE = 1024;
    
    private int atlasId;
    private final Map<String, TextureRegion> textureRegions;
    private int nextX = 0;
    private int nextY = 0;
    private int rowHeight = 0;
    
    private TextureAtlasOptimizer() {
        this.atlasId = 0;
        this.textureRegions = new HashMap<>();
    }
    
    public static TextureAtlasOptimizer getInstance() {
        return INSTANCE;
    }
    
    private void initializeAtlas() {
        if (atlasId == 0) {
            atlasId = GL11.glGenTextures();
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, atlasId);
            // A null buffer allocates storage for the whole atlas without supplying pixels;
            // glTexSubImage2D fills regions later.
            GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, 
                ATLAS_SIZE, ATLAS_SIZE, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);
            
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
            GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
            
            // Unbinding here keeps the atlas from staying bound as a side effect of the first
            // addTexture.
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
        }
    }
    
    public TextureRegion getTextureRegion(String name) {
        return textureRegions.get(name);
    }
    
    /**
     * data must hold width*height RGBA pixels at four bytes each. With 300x300 textures, the first
     * three land at x 0, 300 and 600; a fourth would end at 1200, so it starts a new row at y 300.
     */
    public TextureRegion addTexture(String name, ByteBuffer data, int width, int height) {
        if (atlasId == 0) {
            initializeAtlas();
        }
        
        // On overflow, a new row starts below the tallest texture of the current row.
        if (nextX + width > ATLAS_SIZE) {
            nextX = 0;
            nextY += rowHeight;
            rowHeight = 0;
        }
        // Space is checked for every texture, and one wider than the atlas never fits. A null
        // result means nothing was uploaded or recorded.
        if (nextY + height > ATLAS_SIZE || width > ATLAS_SIZE) {
            return null;
        }
        
        int x = nextX;
        int y = nextY;
        nextX += width;
        rowHeight = Math.max(rowHeight, height);
        
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, atlasId);
        GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, x, y, width, height, 
            GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, data);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
        
        TextureRegion region = new TextureRegion(x, y, width, height);
        // Reusing a name replaces the map entry, but the earlier pixels keep their space in the
        // atlas.
        textureRegions.put(name, region);
        
        return region;
    }
    
    public void bindAtlas() {
        // Before the first addTexture, or after cleanup, no texture exists and the current binding
        // is left unchanged.
        if (atlasId != 0) {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, atlasId);
        }
    }
    
    public void cleanup() {
        if (atlasId != 0) {
            GL11.glDeleteTextures(atlasId);
            atlasId = 0;
        }
        textureRegions.clear();
        nextX = nextY = rowHeight = 0;
    }
    
    public class TextureRegion {
        public final int x, y, width, height;
        
        public TextureRegion(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
        
        public float getU1() { return x / (float)ATLAS_SIZE; }
        public float getV1() { return y / (float)ATLAS_SIZE; }
        /**
         * Coordinates are fractions of ATLAS_SIZE: a region at x 300 with width 300 spans u from
         * 300/1024 = 0.293 to 600/1024 = 0.586.
         */
        public float getU2() { return (x + width) / (float)ATLAS_SIZE; }
        public float getV2() { return (y + height) / (float)ATLAS_SIZE; }
    }
}
