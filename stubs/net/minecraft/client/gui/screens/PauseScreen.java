// Stand-in for Minecraft 1.20.1 (not the game; see README): the pause menu.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    public PauseScreen(boolean showPauseMenu) { super(Component.m_237113_("Game Menu")); }
}
