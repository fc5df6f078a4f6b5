// Stand-in (remplaçant) : net.minecraft.core.IdMap de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.core;

import javax.annotation.Nullable;

public interface IdMap<T> extends Iterable<T> {
	int DEFAULT = -1;

	int getId(T valeur);

	@Nullable
	T byId(int id);
}
