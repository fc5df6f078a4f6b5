// Stand-in (remplaçant) : net.minecraft.world.level.block.state.properties.DirectionProperty de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.state.properties;
import java.util.*;
import net.minecraft.core.*;
public class DirectionProperty extends EnumProperty<Direction> {
	protected DirectionProperty(String name, List<Direction> values) { super(name, Direction.class, values); }
	public static DirectionProperty create(String name, Direction... values) { return new DirectionProperty(name, List.of(values.length == 0 ? Direction.values() : values)); }
}
