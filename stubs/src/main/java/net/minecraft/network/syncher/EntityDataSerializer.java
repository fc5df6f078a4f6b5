// Stand-in (remplaçant) : net.minecraft.network.syncher.EntityDataSerializer de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
	default EntityDataAccessor<T> createAccessor(int id) { return new EntityDataAccessor<>(id, this); }

	/** Copie envoyée à l'autre côté (identité pour les valeurs immuables). */
	default T copy(T valeur) { return valeur; }
}
