// Stand-in (remplaçant) : net.minecraft.util.Unit de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.util;

public enum Unit {
	INSTANCE
}
