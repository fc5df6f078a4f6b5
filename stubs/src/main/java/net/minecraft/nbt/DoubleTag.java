// Stand-in (remplaçant) : net.minecraft.nbt.DoubleTag de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
	private DoubleTag(double d) { super(TAG_DOUBLE, d); }
	public static DoubleTag valueOf(double d) { return new DoubleTag(d); }
}
