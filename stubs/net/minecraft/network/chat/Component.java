// Stand-in for Minecraft 1.20.1 (not the game; see README): a literal text.
package net.minecraft.network.chat;

public class Component {
    private final String text;

    private Component(String text) { this.text = text; }

    public static Component m_237113_(String text) { return new Component(text); }
    public String m_118938_() { return text; }
}
