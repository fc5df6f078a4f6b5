// Stand-in (remplaçant) : net.minecraft.world.level.block.state.properties.BooleanProperty de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.state.properties;
import java.util.*;
public class BooleanProperty extends Property<Boolean> {
	protected BooleanProperty(String name) { super(name, Boolean.class); }
	public static BooleanProperty create(String name) { return new BooleanProperty(name); }
	public Collection<Boolean> getPossibleValues() { return List.of(true, false); }
}
