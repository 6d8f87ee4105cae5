// Stand-in for Forge 47 (not Forge; see README): a stage of the level's rendering.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    public enum Stage { AFTER_SKY, AFTER_ENTITIES, AFTER_PARTICLES, AFTER_WEATHER }

    private final Stage stage;

    public RenderLevelStageEvent(Stage stage) { this.stage = stage; }

    public Stage getStage() { return stage; }
}
