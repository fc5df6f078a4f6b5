// Stand-in (remplaçant) : net.minecraft.world.level.material.MapColor de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.material;
public class MapColor {
	public static final MapColor NONE = new MapColor(0, 0);
	public static final MapColor WOOD = new MapColor(13, 9402184);
	public static final MapColor METAL = new MapColor(6, 10987431);
	public static final MapColor STONE = new MapColor(11, 7368816);
	public static final MapColor WATER = new MapColor(12, 4210943);
	public final int id, col;
	private MapColor(int id, int col) {
		this.id = id;
		this.col = col;
	}
}
