// Stand-in (remplaçant) : net.minecraft.nbt.NbtIo de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.nbt;

import java.io.*;
import javax.annotation.Nullable;

/** NBT binaire (format réseau : octet de type puis charge, sans nom). */
public class NbtIo {
	public static void writeAnyTag(@Nullable Tag tag, DataOutput o) throws IOException {
		o.writeByte(tag == null ? Tag.TAG_END : tag.getId());
		if (tag != null) tag.write(o);
	}

	@Nullable
	public static Tag readAnyTag(DataInput in) throws IOException {
		byte type = in.readByte();
		// An end byte gives null in this stub, where Minecraft returns its EndTag instance.
		return type == Tag.TAG_END ? null : lire(type, in);
	}

	private static Tag lire(byte type, DataInput in) throws IOException {
		switch (type) {
			case Tag.TAG_BYTE: return new NumericTag(type, in.readByte());
			case Tag.TAG_SHORT: return new NumericTag(type, in.readShort());
			case Tag.TAG_INT: return new NumericTag(type, in.readInt());
			case Tag.TAG_LONG: return new NumericTag(type, in.readLong());
			case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
			case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
			case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
			case Tag.TAG_INT_ARRAY:
				int[] t = new int[in.readInt()];
				for (int i = 0; i < t.length; i++) t[i] = in.readInt();
				return new IntArrayTag(t);
			case Tag.TAG_LIST:
				byte elem = in.readByte();
				ListTag l = new ListTag();
				for (int i = in.readInt(); i > 0; i--) l.add(lire(elem, in));
				return l;
			case Tag.TAG_COMPOUND:
				CompoundTag c = new CompoundTag();
				for (byte e; (e = in.readByte()) != Tag.TAG_END; ) c.put(in.readUTF(), lire(e, in));
				return c;
			// Byte and long arrays fail here, and no size quota applies, unlike Minecraft.
			default: throw new IOException("Unknown NBT tag type " + type);
		}
	}
}
