// Stand-in (remplaçant) : net.minecraft.client.gui.components.AbstractWidget de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** Élément rectangulaire ; un clic gauche dedans, s'il est actif et visible, appelle onClick. */
public abstract class AbstractWidget {
    private final int x;
    private final int y;
    protected int width;
    protected int height;
    private final Component message;
    public boolean active = true;
    public boolean visible = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {}
    public void onClick(double mouseX, double mouseY) {}
    public Component getMessage() { return message; }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean dedans = active && visible && button == 0 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        if (dedans) onClick(mouseX, mouseY);
        return dedans;
    }
}
