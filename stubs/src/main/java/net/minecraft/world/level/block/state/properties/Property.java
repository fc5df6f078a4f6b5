// Stand-in (remplaçant) : net.minecraft.world.level.block.state.properties.Property de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.state.properties;
import java.util.*;
/** Propriété d'état : nom, classe et valeurs possibles (leur ordre guide cycle). */
public abstract class Property<T extends Comparable<T>> {
	private final Class<T> clazz;
	private final String name;
	protected Property(String name, Class<T> clazz) {
		this.name = name;
		this.clazz = clazz;
	}
	public String getName() { return name; }
	public Class<T> getValueClass() { return clazz; }
	public String toString() { return name; }
	public abstract Collection<T> getPossibleValues();
	public String getName(T value) { return value.toString(); }
	public Optional<T> getValue(String name) { return getPossibleValues().stream().filter(v -> getName(v).equals(name)).findFirst(); }
}
