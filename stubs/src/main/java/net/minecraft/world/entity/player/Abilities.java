// Stand-in (remplaçant) : net.minecraft.world.entity.player.Abilities de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity.player;

public class Abilities {
	public boolean invulnerable, flying, instabuild;
}
