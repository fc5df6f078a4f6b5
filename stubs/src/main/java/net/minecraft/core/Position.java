// Stand-in (remplaçant) : net.minecraft.core.Position de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.core;

public interface Position {
	double x();

	double y();

	double z();
}
