// Stand-in (remplaçant) : net.minecraft.nbt.StringTag de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String getAsString) implements Tag {
	public static StringTag valueOf(String s) { return new StringTag(s); }
	@Override public byte getId() { return TAG_STRING; }
	@Override public StringTag copy() { return this; }
	@Override public void write(DataOutput o) throws IOException { o.writeUTF(getAsString); }
}
