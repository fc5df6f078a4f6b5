// Stand-in (remplaçant) : net.minecraft.client.gui.GuiGraphics de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.gui;

import java.util.*;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Surface de dessin : un appareil ; les textes écrits sont gardés pour les tests (textes()). */
public class GuiGraphics {
    private final List<String> textes = new ArrayList<>();

    public void blit(ResourceLocation atlasLocation, int x, int y, int uOffset, int vOffset, int uWidth, int vHeight) {}

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        textes.add(text.getString());
        return x + font.width(text);
    }

    public List<String> textes() { return textes; }
}
