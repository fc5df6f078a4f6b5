// Stand-in (remplaçant) : net.minecraft.client.MouseHandler de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client;

import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class MouseHandler {
    private final Minecraft minecraft;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Un cran de molette en jeu : InputEvent.MouseScrollingEvent, puis, s'il n'est pas annulé, la case de la barre change. */
    public void onScroll(long windowPointer, double xOffset, double yOffset) {
        if (minecraft.screen != null || minecraft.player == null || yOffset == 0) return;
        if (NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(xOffset, yOffset, 0, 0)).isCanceled()) return;
        var inventaire = minecraft.player.getInventory();
        inventaire.selected = Math.floorMod(inventaire.selected - (int) Math.signum(yOffset), 9);
        if (minecraft.joueurServeur() != null) minecraft.joueurServeur().getInventory().selected = inventaire.selected;
    }
}
