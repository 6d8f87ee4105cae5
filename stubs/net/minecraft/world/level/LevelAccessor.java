// Stand-in for Minecraft 1.20.1 (not the game; see README): a level as handed to events.
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
}
