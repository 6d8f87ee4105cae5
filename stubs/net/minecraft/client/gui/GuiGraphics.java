// Stand-in for Minecraft 1.20.1 (not the game; see README): draws text by printing it with its position.
package net.minecraft.client.gui;

public class GuiGraphics {
    public int m_280488_(Font font, String text, int x, int y, int color) {
        System.out.println("  text \"" + text + "\" at " + x + "," + y);
        return x + text.length() * 6;
    }

    public void m_280137_(Font font, String text, int centreX, int y, int color) {
        System.out.println("  text \"" + text + "\" centred at " + centreX + "," + y);
    }
}
