// Stand-in (remplaçant) : net.minecraft.world.level.block.state.properties.BlockStateProperties de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.state.properties;
import net.minecraft.core.*;
public class BlockStateProperties {
	public static final BooleanProperty WATERLOGGED = BooleanProperty.create("waterlogged"), POWERED = BooleanProperty.create("powered"),
			OPEN = BooleanProperty.create("open"), LIT = BooleanProperty.create("lit"), LOCKED = BooleanProperty.create("locked"),
			IN_WALL = BooleanProperty.create("in_wall"), OCCUPIED = BooleanProperty.create("occupied"), FALLING = BooleanProperty.create("falling"),
			DRAG = BooleanProperty.create("drag"), HAS_BOTTLE_0 = BooleanProperty.create("has_bottle_0"),
			HAS_BOTTLE_1 = BooleanProperty.create("has_bottle_1"), HAS_BOTTLE_2 = BooleanProperty.create("has_bottle_2");
	/**
	 * The value order differs from the game, which lists north, east, south, west, then up and
	 * down. Here FACING follows Direction.values() and HORIZONTAL_FACING is north, south, west,
	 * east, which changes cycling and which state any() returns.
	 */
	public static final DirectionProperty FACING = DirectionProperty.create("facing"),
			HORIZONTAL_FACING = DirectionProperty.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
	public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = EnumProperty.create("half", DoubleBlockHalf.class);
	public static final EnumProperty<Half> HALF = EnumProperty.create("half", Half.class);
	public static final EnumProperty<DoorHingeSide> DOOR_HINGE = EnumProperty.create("hinge", DoorHingeSide.class);
	public static final EnumProperty<AttachFace> ATTACH_FACE = EnumProperty.create("face", AttachFace.class);
	public static final EnumProperty<BedPart> BED_PART = EnumProperty.create("part", BedPart.class);
	public static final EnumProperty<NoteBlockInstrument> NOTEBLOCK_INSTRUMENT = EnumProperty.create("instrument", NoteBlockInstrument.class);
	public static final EnumProperty<RedstoneSide> NORTH_REDSTONE = EnumProperty.create("north", RedstoneSide.class),
			EAST_REDSTONE = EnumProperty.create("east", RedstoneSide.class), SOUTH_REDSTONE = EnumProperty.create("south", RedstoneSide.class),
			WEST_REDSTONE = EnumProperty.create("west", RedstoneSide.class);
	public static final IntegerProperty NOTE = IntegerProperty.create("note", 0, 24), POWER = IntegerProperty.create("power", 0, 15),
			DELAY = IntegerProperty.create("delay", 1, 4), LEVEL = IntegerProperty.create("level", 0, 15);
}
