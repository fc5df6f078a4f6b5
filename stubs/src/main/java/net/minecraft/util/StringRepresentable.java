// Stand-in (remplaçant) : net.minecraft.util.StringRepresentable de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.util;

public interface StringRepresentable {
	String getSerializedName();
}
