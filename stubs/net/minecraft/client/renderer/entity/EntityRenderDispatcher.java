// Stand-in for Minecraft 1.20.1 (not the game; see README): the hitbox debug flag.
package net.minecraft.client.renderer.entity;

public class EntityRenderDispatcher {
    public boolean renderHitBoxes;

    public boolean m_114377_() { return renderHitBoxes; }
}
