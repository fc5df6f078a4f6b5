// Stand-in (remplaçant) : net.minecraft.client.gui.components.ChatComponent de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.gui.components;

import java.util.*;

import net.minecraft.network.chat.Component;

/** Messages reçus, du plus ancien au plus récent (messages). */
public class ChatComponent {
    public final List<Component> messages = new ArrayList<>();

    public void addMessage(Component chatComponent) { messages.add(chatComponent); }
}
