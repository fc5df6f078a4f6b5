// Stand-in (remplaçant) : net.minecraft.world.level.block.state.StateDefinition de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.state;
import java.util.*;
import java.util.function.*;
import org.jetbrains.annotations.*;
import net.minecraft.world.level.block.state.properties.*;
/** Tous les états d'un bloc (ou fluide) : produit cartésien de ses propriétés, triées par nom. */
public class StateDefinition<O, S extends StateHolder<O, S>> {
	private final Map<String, Property<?>> propertiesByName;
	private final List<S> states = new ArrayList<>();
	/**
	 * defaultState is ignored here. The game uses it for the state codec.
	 */
	protected StateDefinition(Function<O, S> defaultState, O owner, Factory<O, S> factory, Map<String, Property<?>> properties) {
		propertiesByName = properties;
		List<Map<Property<?>, Comparable<?>>> combinaisons = List.of(new LinkedHashMap<>());
		for (Property<?> p : properties.values()) {
			List<Map<Property<?>, Comparable<?>>> suite = new ArrayList<>();
			for (Map<Property<?>, Comparable<?>> c : combinaisons)
				for (Comparable<?> v : p.getPossibleValues()) {
					Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
					m.put(p, v);
					suite.add(m);
				}
			combinaisons = suite;
		}
		Map<Map<Property<?>, Comparable<?>>, S> table = new HashMap<>();
		for (Map<Property<?>, Comparable<?>> c : combinaisons) {
			S s = factory.create(owner, c);
			s.table = table;
			table.put(new HashMap<>(c), s);
			states.add(s);
		}
	}
	public List<S> getPossibleStates() { return states; }
	public S any() { return states.get(0); }
	@Nullable public Property<?> getProperty(String name) { return propertiesByName.get(name); }
	public interface Factory<O, S> { S create(O owner, Map<Property<?>, Comparable<?>> values); }
	public static class Builder<O, S extends StateHolder<O, S>> {
		private final O owner;
		private final Map<String, Property<?>> properties = new TreeMap<>();
		public Builder(O owner) { this.owner = owner; }
		public Builder<O, S> add(Property<?>... props) {
			// Only duplicate names are rejected. The game also rejects names outside lowercase
			// letters, digits and underscores, and properties with fewer than two values.
			for (Property<?> p : props) if (properties.put(p.getName(), p) != null) throw new IllegalArgumentException(owner + " has duplicate property " + p.getName());
			return this;
		}
		public StateDefinition<O, S> create(Function<O, S> defaultState, Factory<O, S> factory) { return new StateDefinition<>(defaultState, owner, factory, properties); }
	}
}
