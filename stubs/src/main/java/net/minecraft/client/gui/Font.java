// Stand-in (remplaçant) : net.minecraft.client.gui.Font de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Largeur approchée : 6 pixels par caractère. */
public class Font {
    public int width(String text) { return text.length() * 6; }
    public int width(Component text) { return width(text.getString()); }
}
