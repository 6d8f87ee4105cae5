// Stand-in for Minecraft 1.20.1 (not the game; see README): a text box whose value is cut to its maximum length.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        m_94144_(value);
    }

    public void m_94144_(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; }
    public String m_94155_() { return value; }
}
