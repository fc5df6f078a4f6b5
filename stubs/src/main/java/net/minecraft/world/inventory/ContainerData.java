// Stand-in (remplaçant) : net.minecraft.world.inventory.ContainerData de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

public interface ContainerData {
	int get(int index);
	void set(int index, int value);
	int getCount();
}
