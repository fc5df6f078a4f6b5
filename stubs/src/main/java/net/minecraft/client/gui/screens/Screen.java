// Stand-in (remplaçant) : net.minecraft.client.gui.screens.Screen de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.gui.screens;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/** Écran : ses éléments (renderables, que les tests peuvent presser), le clavier (Échap ferme), la souris. */
public abstract class Screen {
    protected final Component title;
    public final List<AbstractWidget> renderables = new ArrayList<>();
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() {}
    public void tick() {}
    public void removed() {}
    public void onClose() { minecraft.setScreen(null); }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here; vanilla first asks shouldCloseOnEsc() and also handles Tab
        // and arrow-key focus navigation.
        if (keyCode == 256) onClose();
        return keyCode == 256;
    }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderables.forEach(w -> w.render(guiGraphics, mouseX, mouseY, partialTick));
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }
}
