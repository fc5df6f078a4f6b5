// Stand-in (remplaçant) : net.minecraft.world.level.Explosion de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level;
/** Explosion rendue par Level.explode (pas de destruction de terrain dans le remplaçant). */
public class Explosion {
	Explosion() {}
}
