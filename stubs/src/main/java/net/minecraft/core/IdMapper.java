// Stand-in (remplaçant) : net.minecraft.core.IdMapper de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.core;

import java.util.*;
import javax.annotation.Nullable;

public class IdMapper<T> implements IdMap<T> {
	private final IdentityHashMap<T, Integer> tToId = new IdentityHashMap<>();
	private final List<T> idToT = new ArrayList<>();

	public void add(T valeur) { tToId.put(valeur, idToT.size()); idToT.add(valeur); }
	@Override public int getId(T valeur) { return tToId.getOrDefault(valeur, DEFAULT); }
	@Nullable @Override public T byId(int id) { return id >= 0 && id < idToT.size() ? idToT.get(id) : null; }
	@Override public Iterator<T> iterator() { return idToT.iterator(); }
}
