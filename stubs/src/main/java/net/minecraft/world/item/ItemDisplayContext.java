// Stand-in (remplaçant) : net.minecraft.world.item.ItemDisplayContext de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item;

public enum ItemDisplayContext {
	GROUND;
}
