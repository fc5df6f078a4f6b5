// Stand-in (remplaçant) : net.minecraft.client.KeyboardHandler de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    /**
     * windowPointer is ignored; vanilla handles the press only when it names the game window.
     */
    public void keyPress(long windowPointer, int key, int scanCode, int action, int modifiers) {
        InputConstants.Key touche = InputConstants.getKey(key, scanCode);
        boolean ecran = minecraft.screen != null;
        KeyMapping.set(touche, !ecran && action != 0);
        if (ecran && action != 0) minecraft.screen.keyPressed(key, scanCode, modifiers);
        if (!ecran && action == 1) KeyMapping.click(touche);
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, scanCode, action, modifiers));
    }
}
