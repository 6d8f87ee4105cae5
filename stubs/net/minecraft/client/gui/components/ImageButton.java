// Stand-in for Minecraft 1.20.1 (not the game; see README): a button drawn from a texture, which must exist on the class path.
package net.minecraft.client.gui.components;

import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ImageButton extends Button {
    public ImageButton(int x, int y, int width, int height, int xTexStart, int yTexStart, int yDiffTex,
                       ResourceLocation texture, int textureWidth, int textureHeight, OnPress onPress, Component message) {
        super(x, y, width, height, message, onPress);
        String path = "assets/" + texture.m_135827_() + "/" + texture.m_135815_();
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null || ImageIO.read(in) == null) throw new IllegalStateException("Missing texture " + texture);
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable texture " + texture, e);
        }
    }
}
