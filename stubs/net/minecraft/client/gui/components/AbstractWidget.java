// Stand-in for Minecraft 1.20.1 (not the game; see README): a widget with bounds and a label.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public int x, y, width, height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }

    // Clicked at the given point.
    public void m_5716_(double mouseX, double mouseY) {
    }
}
