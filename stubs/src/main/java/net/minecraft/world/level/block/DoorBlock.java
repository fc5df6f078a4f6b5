// Stand-in (remplaçant) : net.minecraft.world.level.block.DoorBlock de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import org.jetbrains.annotations.*;
import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.*;
public class DoorBlock extends Block {
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
	public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
	public static final EnumProperty<DoorHingeSide> HINGE = BlockStateProperties.DOOR_HINGE;
	public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
	public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
	private final BlockSetType type;
	public DoorBlock(BlockSetType type, BlockBehaviour.Properties properties) {
		super(properties);
		this.type = type;
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(OPEN, false)
				.setValue(HINGE, DoorHingeSide.LEFT).setValue(POWERED, false).setValue(HALF, DoubleBlockHalf.LOWER));
	}
	public BlockSetType type() { return type; }
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// Fermée : plaque de 3 px côté FACING opposé ; ouverte : tournée vers la charnière.
		Direction d = state.getValue(FACING);
		if (state.getValue(OPEN)) d = state.getValue(HINGE) == DoorHingeSide.RIGHT ? d.getCounterClockWise() : d.getClockWise();
		return TrapDoorBlock.plaque(d);
	}
	protected BlockState updateShape(BlockState state, Direction facing, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
		DoubleBlockHalf half = state.getValue(HALF);
		if (facing.getAxis() == Direction.Axis.Y && (half == DoubleBlockHalf.LOWER) == (facing == Direction.UP)) {
			return neighbor.getBlock() instanceof DoorBlock && neighbor.getValue(HALF) != half
					? neighbor.setValue(HALF, half) : Blocks.AIR.defaultBlockState();
		}
		// Other neighbours leave the door as it is; the game also removes a lower half whose
		// support below is gone.
		return state;
	}
	@Nullable
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// The game also checks build height, picks the hinge from the neighbours and opens a
		// powered door; here the hinge stays left and power is ignored.
		return context.getLevel().getBlockState(context.getClickedPos().above()).canBeReplaced(context) ? defaultBlockState().setValue(FACING, context.getHorizontalDirection()) : null;
	}
	public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
		level.setBlock(pos.above(), state.setValue(HALF, DoubleBlockHalf.UPPER), 3);
	}
	protected BlockState rotate(BlockState state, Rotation rotation) { return state.setValue(FACING, rotation.rotate(state.getValue(FACING))); }
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(HALF, FACING, OPEN, HINGE, POWERED); }
}
