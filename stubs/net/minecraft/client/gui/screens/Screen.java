// Stand-in for Minecraft 1.20.1 (not the game; see README): a screen holding its widgets; init posts ScreenEvent.Init.Post.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Screen {
    private final Component title;
    public final List<AbstractWidget> renderables = new ArrayList<>();
    public int f_96543_, f_96544_;
    protected Minecraft f_96541_;
    protected Font f_96547_;

    protected Screen(Component title) { this.title = title; }

    public Component m_96636_() { return title; }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        renderables.clear();
        m_7856_();
        // Only Init.Post is posted; Forge's Screen also posts a cancellable Init.Pre before init
        // runs.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, renderables::add));
    }

    protected void m_7856_() {
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        renderables.add(widget);
        return widget;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    public void m_280273_(GuiGraphics graphics) {
    }

    public boolean m_7043_() { return true; }
}
