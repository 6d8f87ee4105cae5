/*
 * Wraps one pipeline object of any type T; after cleanup(), getPipeline() returns null.
 */
package com.solleria.vulkan;

public class VkPipeline<T> {
    private T pipeline;

    public VkPipeline(T pipeline) {
        this.pipeline = pipeline;
    }

    public T getPipeline() {
        return pipeline;
    }

    public void free() {
    }

    public void cleanup() {
        this.pipeline = null; // Clean up the pipeline
    }
}
