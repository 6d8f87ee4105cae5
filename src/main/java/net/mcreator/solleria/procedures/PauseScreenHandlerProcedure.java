/*
 * Adds a 20x20 image button to the pause screen once it has finished initialising; clicking the
 * button opens SolleRiaConfigScreen. The handler is found through the EventBusSubscriber
 * annotation and reacts only to PauseScreen instances.
 */
package net.mcreator.solleria.procedures;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Static handlers in this class are registered on the client's Forge event bus automatically.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT)
class PauseScreenHandlerProcedure {
    /**
     * Resolves to assets/solleria/textures/logo.png in the resource packs.
     */
    private static final ResourceLocation ICON = new ResourceLocation("solleria", "textures/logo.png");
    
    @SubscribeEvent
    public static void onPauseScreenInit(ScreenEvent.Init.Post event) {
        // Any other screen passes through untouched; the pattern binds screen only when it is a
        // PauseScreen.
        if (event.getScreen() instanceof PauseScreen screen) {
            // Create the config button with logo
            ImageButton configButton = new ImageButton(
                screen.f_96543_ / 2 + 105, screen.f_96544_ / 4 + 8, 
                20, 20, 6, 6, 0, ICON, 32, 32, 
                (buttonObj) -> Minecraft.m_91087_().m_91152_(new SolleRiaConfigScreen()),
                Component.m_237113_("SolleRia Settings"));
            
            // Registers the button with the screen as a child widget so it is drawn and receives
            // clicks.
            event.addListener(configButton);
        }
    }
}
