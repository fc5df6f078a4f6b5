// Stand-in (remplaçant) : net.minecraft.world.level.block.RedStoneWireBlock de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import net.minecraft.core.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
/** Poudre de redstone : connexions recalculées comme le jeu, signal selon POWER vers les côtés reliés. */
public class RedStoneWireBlock extends Block {
	/**
	 * POWER here is never recomputed from neighbours, and the wire always counts as a signal
	 * source; the game updates power when neighbours change and hides its own signal while doing
	 * so.
	 */
	public static final EnumProperty<RedstoneSide> NORTH = BlockStateProperties.NORTH_REDSTONE, EAST = BlockStateProperties.EAST_REDSTONE,
			SOUTH = BlockStateProperties.SOUTH_REDSTONE, WEST = BlockStateProperties.WEST_REDSTONE;
	public static final IntegerProperty POWER = BlockStateProperties.POWER;
	public RedStoneWireBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(NORTH, RedstoneSide.NONE).setValue(EAST, RedstoneSide.NONE)
				.setValue(SOUTH, RedstoneSide.NONE).setValue(WEST, RedstoneSide.NONE).setValue(POWER, 0));
	}
	private static EnumProperty<RedstoneSide> cote(Direction d) { return d == Direction.NORTH ? NORTH : d == Direction.EAST ? EAST : d == Direction.SOUTH ? SOUTH : WEST; }
	private static boolean isDot(BlockState s) { return !s.getValue(NORTH).isConnected() && !s.getValue(EAST).isConnected() && !s.getValue(SOUTH).isConnected() && !s.getValue(WEST).isConnected(); }
	/** Côtés reliés d'après les voisins ; une ligne isolée s'étend dans son axe (un point reste un point). */
	private BlockState getConnectionState(BlockGetter level, BlockState state, BlockPos pos) {
		boolean point = isDot(state);
		BlockPos dessus = pos.above();
		boolean libre = !level.getBlockState(dessus).isRedstoneConductor(level, dessus);
		state = defaultBlockState().setValue(POWER, state.getValue(POWER));
		for (Direction d : Direction.Plane.HORIZONTAL) state = state.setValue(cote(d), getConnectingSide(level, pos, d, libre));
		if (point && isDot(state)) return state;
		boolean ns = !state.getValue(NORTH).isConnected() && !state.getValue(SOUTH).isConnected(), ew = !state.getValue(EAST).isConnected() && !state.getValue(WEST).isConnected();
		for (Direction d : Direction.Plane.HORIZONTAL)
			if (!state.getValue(cote(d)).isConnected() && (d.getAxis() == Direction.Axis.X ? ns : ew)) state = state.setValue(cote(d), RedstoneSide.SIDE);
		return state;
	}
	private RedstoneSide getConnectingSide(BlockGetter level, BlockPos pos, Direction d, boolean libreAuDessus) {
		BlockPos voisin = pos.relative(d);
		BlockState s = level.getBlockState(voisin);
		// The game also accepts a hopper as the neighbouring block that the wire climbs onto.
		if (libreAuDessus && (s.getBlock() instanceof TrapDoorBlock || s.isFaceSturdy(level, voisin, Direction.UP)) && shouldConnectTo(level.getBlockState(voisin.above()), null))
			return s.isFaceSturdy(level, voisin, d.getOpposite()) ? RedstoneSide.UP : RedstoneSide.SIDE;
		return !shouldConnectTo(s, d) && (s.isRedstoneConductor(level, voisin) || !shouldConnectTo(level.getBlockState(voisin.below()), null)) ? RedstoneSide.NONE : RedstoneSide.SIDE;
	}
	/**
	 * The game also links to an observer facing this way; this stub does not.
	 */
	protected static boolean shouldConnectTo(BlockState state, Direction d) {
		if (state.getBlock() instanceof RedStoneWireBlock) return true;
		if (state.getBlock() instanceof RepeaterBlock) return d != null && state.getValue(RepeaterBlock.FACING).getAxis() == d.getAxis();
		return state.isSignalSource() && d != null;
	}
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		BlockState croix = defaultBlockState().setValue(NORTH, RedstoneSide.SIDE).setValue(EAST, RedstoneSide.SIDE).setValue(SOUTH, RedstoneSide.SIDE).setValue(WEST, RedstoneSide.SIDE);
		return getConnectionState(context.getLevel(), croix, context.getClickedPos());
	}
	protected boolean isSignalSource(BlockState state) { return true; }
	protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
		int p = state.getValue(POWER);
		if (side == Direction.DOWN || p == 0 || side == Direction.UP) return side == Direction.UP ? p : 0;
		return getConnectionState(level, state, pos).getValue(cote(side.getOpposite())).isConnected() ? p : 0;
	}
	protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction side) { return state.getSignal(level, pos, side); }
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(NORTH, EAST, SOUTH, WEST, POWER); }
}
