// Stand-in (remplaçant) : net.minecraft.world.level.block.state.StateHolder de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.state;
import java.util.*;
import net.minecraft.world.level.block.state.properties.*;
/** État canonique : chaque combinaison de valeurs n'existe qu'une fois (table partagée de la définition). */
public abstract class StateHolder<O, S> {
	protected final O owner;
	private final Map<Property<?>, Comparable<?>> values;
	Map<Map<Property<?>, Comparable<?>>, S> table;
	protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
		this.owner = owner;
		this.values = Collections.unmodifiableMap(values);
	}
	public <T extends Comparable<T>> boolean hasProperty(Property<T> property) { return values.containsKey(property); }
	public <T extends Comparable<T>> T getValue(Property<T> property) {
		Comparable<?> v = values.get(property);
		if (v == null) throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + owner);
		return property.getValueClass().cast(v);
	}
	@SuppressWarnings("unchecked")
	public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
		if (value.equals(getValue(property))) return (S) this;
		Map<Property<?>, Comparable<?>> voulu = new HashMap<>(values);
		voulu.put(property, value);
		S s = table.get(voulu);
		if (s == null) throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value + " on " + owner);
		return s;
	}
	public <T extends Comparable<T>> S cycle(Property<T> property) {
		List<T> l = List.copyOf(property.getPossibleValues());
		return setValue(property, l.get((l.indexOf(getValue(property)) + 1) % l.size()));
	}
	public Map<Property<?>, Comparable<?>> getValues() { return values; }
	/**
	 * Prints the owner followed by {name=value, ...} in map order, whereas Minecraft prints
	 * owner[name=value,...] with square brackets and no spaces.
	 */
	public String toString() { return owner + (values.isEmpty() ? "" : values.toString()); }
}
