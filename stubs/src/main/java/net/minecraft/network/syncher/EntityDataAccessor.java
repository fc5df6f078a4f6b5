// Stand-in (remplaçant) : net.minecraft.network.syncher.EntityDataAccessor de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
	@Override public boolean equals(Object o) { return this == o || o instanceof EntityDataAccessor<?> a && id == a.id; }
	@Override public int hashCode() { return id; }
}
