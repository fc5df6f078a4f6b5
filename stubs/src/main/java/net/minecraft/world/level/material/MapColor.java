// Stand-in (remplaçant) : net.minecraft.world.level.material.MapColor de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.material;
public class MapColor {
	/**
	 * These colours carry no id or RGB value here, unlike Minecraft's.
	 */
	public static final MapColor WOOD = new MapColor(), METAL = new MapColor();
	private MapColor() {}
}
