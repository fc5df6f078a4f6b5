// Stand-in (remplaçant) : net.minecraft.nbt.FloatTag de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
	private FloatTag(float f) { super(TAG_FLOAT, f); }
	public static FloatTag valueOf(float f) { return new FloatTag(f); }
}
