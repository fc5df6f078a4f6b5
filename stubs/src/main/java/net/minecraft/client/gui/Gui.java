// Stand-in (remplaçant) : net.minecraft.client.gui.Gui de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.gui;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

/** Le fil de discussion et la barre d'action (affichée 60 ticks ; historiqueDeBarre() garde tout). */
public class Gui {
    private final ChatComponent chat = new ChatComponent();
    public final List<Component> historiqueDeBarre = new ArrayList<>();
    @Nullable private Component overlayMessageString;
    private int overlayMessageTime;

    public Gui(Minecraft minecraft) {}

    public ChatComponent getChat() { return chat; }

    public void setOverlayMessage(Component component, boolean animateColor) {
        overlayMessageString = component;
        overlayMessageTime = 60;
        historiqueDeBarre.add(component);
    }

    public void tick() {
        if (overlayMessageTime > 0 && --overlayMessageTime == 0) overlayMessageString = null;
    }

    @Nullable
    public Component messageDeBarre() { return overlayMessageString; }
}
