// Stand-in (remplaçant) : net.minecraft.world.level.block.state.properties.RedstoneSide de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.state.properties;
public enum RedstoneSide implements net.minecraft.util.StringRepresentable {
	UP, SIDE, NONE;
	public boolean isConnected() { return this != NONE; }
	public String getSerializedName() { return name().toLowerCase(java.util.Locale.ROOT); }
}
