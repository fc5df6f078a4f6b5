// Stand-in (remplaçant) : net.minecraft.nbt.CompoundTag de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.core.UUIDUtil;

/** Table NBT ; clé absente ou d'un autre type : valeur par défaut, comme vanilla. */
public class CompoundTag implements Tag {
	private final Map<String, Tag> tags = new HashMap<>();

	@Override public byte getId() { return TAG_COMPOUND; }
	/**
	 * A null value is stored as is and fails only later, for example in write. Vanilla put throws
	 * IllegalArgumentException for a null value at once.
	 */
	@Nullable public Tag put(String k, Tag v) { return tags.put(k, v); }
	public void putByte(String k, byte v) { put(k, new NumericTag(TAG_BYTE, v)); }
	public void putShort(String k, short v) { put(k, new NumericTag(TAG_SHORT, v)); }
	public void putInt(String k, int v) { put(k, new NumericTag(TAG_INT, v)); }
	public void putLong(String k, long v) { put(k, new NumericTag(TAG_LONG, v)); }
	public void putFloat(String k, float v) { put(k, FloatTag.valueOf(v)); }
	public void putDouble(String k, double v) { put(k, DoubleTag.valueOf(v)); }
	public void putBoolean(String k, boolean v) { putByte(k, (byte) (v ? 1 : 0)); }
	public void putString(String k, String v) { put(k, StringTag.valueOf(v)); }
	public void putIntArray(String k, int[] v) { put(k, new IntArrayTag(v)); }
	public void putUUID(String k, UUID v) { put(k, new IntArrayTag(UUIDUtil.uuidToIntArray(v))); }
	public boolean contains(String k) { return tags.containsKey(k); }
	private Number nombre(String k) { return tags.get(k) instanceof NumericTag n ? n.getAsNumber() : 0; }
	public byte getByte(String k) { return nombre(k).byteValue(); }
	public short getShort(String k) { return nombre(k).shortValue(); }
	public int getInt(String k) { return nombre(k).intValue(); }
	public long getLong(String k) { return nombre(k).longValue(); }
	public float getFloat(String k) { return nombre(k).floatValue(); }
	public double getDouble(String k) { return nombre(k).doubleValue(); }
	public boolean getBoolean(String k) { return getByte(k) != 0; }
	public String getString(String k) { return tags.get(k) instanceof StringTag s ? s.getAsString() : ""; }
	public int[] getIntArray(String k) { return tags.get(k) instanceof IntArrayTag a ? a.getAsIntArray() : new int[0]; }
	public boolean hasUUID(String k) { return getIntArray(k).length == 4; }
	public UUID getUUID(String k) { return UUIDUtil.uuidFromIntArray(getIntArray(k)); }
	public CompoundTag getCompound(String k) { return tags.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
	public Set<String> getAllKeys() { return tags.keySet(); }
	public boolean isEmpty() { return tags.isEmpty(); }
	public void remove(String k) { tags.remove(k); }
	@Override public boolean equals(Object o) { return this == o || o instanceof CompoundTag c && tags.equals(c.tags); }
	@Override public int hashCode() { return tags.hashCode(); }

	/** Présence avec le type voulu ; 99 accepte tout nombre. */
	public boolean contains(String k, int type) {
		Tag t = tags.get(k);
		return t != null && (t.getId() == type || type == TAG_ANY_NUMERIC && t instanceof NumericTag);
	}

	public ListTag getList(String k, int type) {
		return tags.get(k) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
	}

	@Override
	public CompoundTag copy() {
		CompoundTag c = new CompoundTag();
		tags.forEach((k, v) -> c.put(k, v.copy()));
		return c;
	}

	@Override
	public void write(DataOutput o) throws IOException {
		for (Map.Entry<String, Tag> e : tags.entrySet()) {
			o.writeByte(e.getValue().getId());
			o.writeUTF(e.getKey());
			e.getValue().write(o);
		}
		o.writeByte(TAG_END);
	}
}
