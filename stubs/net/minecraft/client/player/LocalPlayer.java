// Stand-in for Minecraft 1.20.1 (not the game; see README): the client's player in survival mode, eyes 1.62 above its feet.
package net.minecraft.client.player;

import net.minecraft.world.entity.Entity;

public class LocalPlayer extends Entity {
    public LocalPlayer() { eyeHeight = 1.62F; }
}
