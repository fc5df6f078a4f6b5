// Stand-in (remplaçant) : net.minecraft.nbt.ListTag de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.*;

public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list = new ArrayList<>();
	private byte type;

	public byte getElementType() { return type; }
	@Override public byte getId() { return TAG_LIST; }
	@Override public Tag get(int i) { return list.get(i); }
	@Override public Tag set(int i, Tag t) { verifier(t); return list.set(i, t); }
	@Override public void add(int i, Tag t) { verifier(t); list.add(i, t); }
	@Override public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = TAG_END; return t; }
	@Override public int size() { return list.size(); }
	public CompoundTag getCompound(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
	public double getDouble(int i) { return i >= 0 && i < size() && get(i) instanceof DoubleTag t ? t.getAsNumber().doubleValue() : 0.0; }

	private void verifier(Tag t) {
		if (list.isEmpty()) type = t.getId();
		else if (t.getId() != type) throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + type);
	}

	@Override
	public ListTag copy() {
		ListTag l = new ListTag();
		for (Tag t : list) l.add(t.copy());
		return l;
	}

	@Override
	public void write(DataOutput o) throws IOException {
		o.writeByte(type);
		o.writeInt(list.size());
		for (Tag t : list) t.write(o);
	}
}
