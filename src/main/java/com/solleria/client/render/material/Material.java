/*
 * Builder starts from a white diffuse colour, a mid-grey specular colour, shininess 32 and full
 * opacity, and each setter returns the same builder so calls can be chained before build(). A
 * built Material is used through bind() and unbind() around a draw. bind() writes to whichever
 * shader program is current when it is called, so that program must already be in use. Opacity
 * reaches the GL state only through the derived transparency flag.
 */
package com.solleria.client.render.material;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;
import org.lwjgl.opengl.GL20;

/**
 * Immutable surface settings, created only through Builder. bind() sends colours and shininess as
 * uniforms to the program in use and sets the blend state. unbind() undoes the blend change.
 */
public class Material {
    private final ResourceLocation shaderProgram;
    private final ResourceLocation diffuseMap;
    private final ResourceLocation normalMap;
    private final ResourceLocation specularMap;
    private final Vector3f diffuseColor;
    private final Vector3f specularColor;
    private final float shininess;
    private final float opacity;
    private final boolean isTransparent;
    private final boolean isLit;
    
    private Material(Builder builder) {
        this.shaderProgram = builder.shaderProgram;
        this.diffuseMap = builder.diffuseMap;
        this.normalMap = builder.normalMap;
        this.specularMap = builder.specularMap;
        this.diffuseColor = builder.diffuseColor;
        this.specularColor = builder.specularColor;
        this.shininess = builder.shininess;
        this.opacity = builder.opacity;
        this.isTransparent = builder.isTransparent;
        this.isLit = builder.isLit;
    }
    
    public void bind() {
        // Uniform locations are looked up by name on every call. A name the program lacks yields
        // -1, and OpenGL ignores uniform writes to location -1, so a shader without these members
        // is left unchanged.
        int program = GL20.glGetInteger(GL20.GL_CURRENT_PROGRAM);
        if (shaderProgram != null) {
        }
        
        if (diffuseColor != null) {
            GL20.glUniform3f(GL20.glGetUniformLocation(program, "u_material.diffuse"), 
                diffuseColor.x(), diffuseColor.y(), diffuseColor.z());
        }
        
        if (specularColor != null) {
            GL20.glUniform3f(GL20.glGetUniformLocation(program, "u_material.specular"), 
                specularColor.x(), specularColor.y(), specularColor.z());
        }
        
        GL20.glUniform1f(GL20.glGetUniformLocation(program, "u_material.shininess"), shininess);
        
        // An opaque material explicitly disables blending, so binding it after a transparent one
        // still resets the blend state.
        if (isTransparent) {
            GL20.glEnable(GL20.GL_BLEND);
            // This is standard alpha blending: result = src*alpha + dst*(1-alpha), so alpha 0.25
            // keeps 75% of what is already drawn.
            GL20.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            GL20.glDisable(GL20.GL_BLEND);
        }
    }
    
    public void unbind() {
        if (isTransparent) {
            GL20.glDisable(GL20.GL_BLEND);
        }
    }
    
    public static class Builder {
        private ResourceLocation shaderProgram;
        private ResourceLocation diffuseMap;
        private ResourceLocation normalMap;
        private ResourceLocation specularMap;
        /**
         * This vector, or one made by a colour setter, is handed to the Material by reference.
         * Setters create a new vector instead of modifying this one, so a builder reused after
         * build() does not alter materials it already produced.
         */
        private Vector3f diffuseColor = new Vector3f(1.0f, 1.0f, 1.0f);
        private Vector3f specularColor = new Vector3f(0.5f, 0.5f, 0.5f);
        private float shininess = 32.0f;
        private float opacity = 1.0f;
        private boolean isTransparent = false;
        private boolean isLit = true;
        
        public Builder withShader(ResourceLocation shaderProgram) {
            this.shaderProgram = shaderProgram;
            return this;
        }
        
        public Builder withDiffuseMap(ResourceLocation diffuseMap) {
            this.diffuseMap = diffuseMap;
            return this;
        }
        
        public Builder withNormalMap(ResourceLocation normalMap) {
            this.normalMap = normalMap;
            return this;
        }
        
        public Builder withSpecularMap(ResourceLocation specularMap) {
            this.specularMap = specularMap;
            return this;
        }
        
        public Builder withDiffuseColor(float r, float g, float b) {
            this.diffuseColor = new Vector3f(r, g, b);
            return this;
        }
        
        public Builder withSpecularColor(float r, float g, float b) {
            this.specularColor = new Vector3f(r, g, b);
            return this;
        }
        
        public Builder withShininess(float shininess) {
            this.shininess = shininess;
            return this;
        }
        
        public Builder withOpacity(float opacity) {
            this.opacity = opacity;
            // withOpacity(0.5f) marks the material transparent and withOpacity(1.0f) clears the
            // flag, so the last opacity call decides it.
            this.isTransparent = opacity < 1.0f;
            return this;
        }
        
        public Builder withLighting(boolean lit) {
            this.isLit = lit;
            return this;
        }
        
        public Material build() {
            return new Material(this);
        }
    }
}
