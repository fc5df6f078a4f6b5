// Stand-in (remplaçant) : net.minecraft.nbt.NumericTag de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** Tag numérique (type selon getId()). */
public class NumericTag implements Tag {
	/**
	 * One class holds every numeric kind by id here; Minecraft uses a subclass per kind, such as
	 * IntTag.
	 */
	private final byte id;
	private final Number data;

	NumericTag(byte id, Number data) { this.id = id; this.data = data; }
	@Override public byte getId() { return id; }
	@Override public NumericTag copy() { return this; }
	public Number getAsNumber() { return data; }
	@Override public boolean equals(Object o) { return this == o || o instanceof NumericTag n && id == n.id && data.equals(n.data); }
	@Override public int hashCode() { return data.hashCode(); }

	@Override
	public void write(DataOutput o) throws IOException {
		switch (id) {
			case TAG_BYTE -> o.writeByte(data.byteValue());
			case TAG_SHORT -> o.writeShort(data.shortValue());
			case TAG_INT -> o.writeInt(data.intValue());
			case TAG_LONG -> o.writeLong(data.longValue());
			case TAG_FLOAT -> o.writeFloat(data.floatValue());
			default -> o.writeDouble(data.doubleValue());
		}
	}
}
