// Stand-in (remplaçant) : net.minecraft.nbt.IntArrayTag de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntArrayTag implements Tag {
	private final int[] data;

	public IntArrayTag(int[] data) { this.data = data; }
	public int[] getAsIntArray() { return data; }
	@Override public byte getId() { return TAG_INT_ARRAY; }
	@Override public boolean equals(Object o) { return this == o || o instanceof IntArrayTag t && java.util.Arrays.equals(data, t.data); }
	@Override public int hashCode() { return java.util.Arrays.hashCode(data); }
	@Override public IntArrayTag copy() { return new IntArrayTag(data.clone()); }

	@Override
	public void write(DataOutput o) throws IOException {
		o.writeInt(data.length);
		for (int i : data) o.writeInt(i);
	}
}
