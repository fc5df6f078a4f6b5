// Stand-in (remplaçant) : net.minecraft.client.gui.components.AbstractWidget de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Élément rectangulaire ; un clic gauche dedans, s'il est actif et visible, appelle onClick. */
public abstract class AbstractWidget {
    private final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) { this.message = message; }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {}
    public Component getMessage() { return message; }
}
