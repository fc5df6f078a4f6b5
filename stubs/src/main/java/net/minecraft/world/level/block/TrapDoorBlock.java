// Stand-in (remplaçant) : net.minecraft.world.level.block.TrapDoorBlock de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import net.minecraft.core.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.shapes.*;
/**
 * There is no click or redstone handling here, so OPEN and POWERED never change by themselves as
 * they do in the game.
 */
public class TrapDoorBlock extends HorizontalDirectionalBlock implements SimpleWaterloggedBlock {
	public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
	public static final EnumProperty<Half> HALF = BlockStateProperties.HALF;
	public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
	public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
	private final BlockSetType type;
	public TrapDoorBlock(BlockSetType type, BlockBehaviour.Properties properties) {
		super(properties);
		this.type = type;
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(OPEN, false)
				.setValue(HALF, Half.BOTTOM).setValue(POWERED, false).setValue(WATERLOGGED, false));
	}
	protected BlockSetType getType() { return type; }
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		if (!state.getValue(OPEN)) return state.getValue(HALF) == Half.TOP ? Block.box(0, 13, 0, 16, 16, 16) : Block.box(0, 0, 0, 16, 3, 16);
		return plaque(state.getValue(FACING));
	}
	/** Plaque verticale de 3 px collée au côté opposé à {@code d} (trappe ouverte, porte). */
	static VoxelShape plaque(Direction d) {
		return switch (d) {
			case SOUTH -> Block.box(0, 0, 0, 16, 16, 3);
			case WEST -> Block.box(13, 0, 0, 16, 16, 16);
			case EAST -> Block.box(0, 0, 0, 3, 16, 16);
			default -> Block.box(0, 0, 13, 16, 16, 16);
		};
	}
	/**
	 * Placing it next to a redstone signal does not start the trapdoor open and powered, unlike
	 * the game.
	 */
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		Direction f = context.getClickedFace();
		return defaultBlockState().setValue(FACING, f.getAxis().isHorizontal() ? f : context.getHorizontalDirection().getOpposite())
				.setValue(HALF, f == Direction.DOWN || f != Direction.UP && context.getClickLocation().y - context.getClickedPos().getY() > 0.5 ? Half.TOP : Half.BOTTOM)
				.setValue(WATERLOGGED, context.getLevel().getFluidState(context.getClickedPos()).getType() == Fluids.WATER);
	}
	protected FluidState getFluidState(BlockState state) { return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state); }
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, OPEN, HALF, POWERED, WATERLOGGED); }
}
