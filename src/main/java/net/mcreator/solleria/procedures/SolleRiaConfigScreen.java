/*
 * Provides a settings screen over static values in FastChunkLoaderProcedure: a radius text field
 * and two toggles, one for view-direction priority and one for spiral loading. Each toggle click
 * writes its setting at once through its setter. The radius is only parsed and stored when Save &
 * Close is pressed, which then calls m_91152_(null) on f_96541_. Drawing calls m_280273_, then the
 * superclass, then text labels placed with the same centred x and y as the widgets.
 */
package net.mcreator.solleria.procedures;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

class SolleRiaConfigScreen extends Screen {
    private EditBox radiusInput;
    private Button viewDirectionButton;
    private Button spiralButton;

    public SolleRiaConfigScreen() {
        super(Component.m_237113_("SolleRia Configuration"));
    }

    @Override
    protected void m_7856_() {
        // Centres a 200-wide column; for example, 400 by 300 gives x=100 and y=90, so the box sits
        // at 110 and the buttons at 140, 170 and 200.
        int x = this.f_96543_ / 2 - 100;
        int y = this.f_96544_ / 2 - 60;

        // Radius input
        radiusInput = new EditBox(this.f_96547_, x, y + 20, 200, 20, Component.m_237113_("Radius"));
        radiusInput.m_94199_(2);
        // The field starts with the current radius, so saving it unchanged stores the same value.
        radiusInput.m_94144_(String.valueOf(FastChunkLoaderProcedure.getChunkLoadRadius()));
        this.m_142416_(radiusInput);

        // Priority view direction toggle
        viewDirectionButton = Button.m_253074_(
            Component.m_237113_("View Priority: " + (FastChunkLoaderProcedure.prioritizeViewDirection ? "ON" : "OFF")),
            b -> {
                boolean currentValue = FastChunkLoaderProcedure.prioritizeViewDirection;
                // The label is built from the negated value that was read, not read back from the
                // field after the setter runs.
                FastChunkLoaderProcedure.setPrioritizeViewDirection(!currentValue);
                b.m_93666_(Component.m_237113_("View Priority: " + (!currentValue ? "ON" : "OFF")));
            }
        ).m_252987_(x, y + 50, 200, 20).m_253136_();
        this.m_142416_(viewDirectionButton);

        // Spiral loading toggle
        spiralButton = Button.m_253074_(
            Component.m_237113_("Spiral Loading: " + (FastChunkLoaderProcedure.useSpiral ? "ON" : "OFF")),
            b -> {
                boolean currentValue = FastChunkLoaderProcedure.useSpiral;
                FastChunkLoaderProcedure.setUseSpiral(!currentValue);
                b.m_93666_(Component.m_237113_("Spiral Loading: " + (!currentValue ? "ON" : "OFF")));
            }
        ).m_252987_(x, y + 80, 200, 20).m_253136_();
        this.m_142416_(spiralButton);

        // Save & Close button
        this.m_142416_(Button.m_253074_(
            Component.m_237113_("Save & Close"),
            b -> {
                // Text that is not an integer, such as "ab" or an empty field, throws and is
                // ignored, so the radius stays as it was but the screen still closes.
                try {
                    int radius = Integer.parseInt(radiusInput.m_94155_());
                    FastChunkLoaderProcedure.setChunkLoadRadius(radius);
                } catch (NumberFormatException ignored) {}
                if (this.f_96541_ != null) {
                    this.f_96541_.m_91152_(null);
                }
            }
        ).m_252987_(x, y + 110, 200, 20).m_253136_());
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);

        // Recomputed the same way as in the widget layout, so the label at y sits just above the
        // radius box at y+20.
        int x = this.f_96543_ / 2 - 100;
        int y = this.f_96544_ / 2 - 60;

        // Draw labels
        g.m_280488_(this.f_96547_, "Chunk Loading Speed:", x, y, 0xFFFFFF);
        g.m_280137_(this.f_96547_, "SolleRia Configuration", this.f_96543_ / 2, 20, 0xFFFFFF);

        // Hints at the bottom of the screen
        g.m_280137_(this.f_96547_, "Recommended: Use same value as render distance", this.f_96543_ / 2, this.f_96544_ - 40, 0xAAAAAA);
        g.m_280137_(this.f_96547_, "For best results, disable VSync in Video Settings", this.f_96543_ / 2, this.f_96544_ - 30, 0xAAAAAA);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
