// Stand-in (remplaçant) : net.minecraft.world.inventory.SimpleContainerData de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

public class SimpleContainerData implements ContainerData {
	private final int[] ints;
	public SimpleContainerData(int size) { this.ints = new int[size]; }
	@Override
	public int get(int index) { return ints[index]; }
	@Override
	public void set(int index, int value) { ints[index] = value; }
	@Override
	public int getCount() { return ints.length; }
}
