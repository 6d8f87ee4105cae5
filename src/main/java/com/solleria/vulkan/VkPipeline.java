package com.solleria.vulkan;

/**
 * The type parameter shares the class name. Inside the body, VkPipeline means that parameter, not
 * this class.
 */
public class VkPipeline<VkPipeline> {
    private VkPipeline pipeline;

    public VkPipeline(VkPipeline pipeline) {
        this.pipeline = pipeline;
    }

    public VkPipeline getPipeline() {
        return pipeline;
    }

    public void free() {
    }

    public void cleanup() {
        this.pipeline = null; // Clean up the pipeline
    }
}
