// Stand-in (remplaçant) : net.minecraft.world.level.block.state.properties.AttachFace de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.state.properties;
public enum AttachFace implements net.minecraft.util.StringRepresentable {
	FLOOR, WALL, CEILING;
	public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
