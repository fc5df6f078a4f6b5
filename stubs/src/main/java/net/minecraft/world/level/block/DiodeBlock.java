// Stand-in (remplaçant) : net.minecraft.world.level.block.DiodeBlock de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import net.minecraft.core.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.*;
/** Répéteur ou comparateur : entrée du côté FACING, sortie à l'opposé. */
public abstract class DiodeBlock extends HorizontalDirectionalBlock {
	/**
	 * No input sensing or scheduled ticks here, so POWERED never follows the signal behind the
	 * diode, unlike the game, where a tick updates it from that input.
	 */
	public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
	protected DiodeBlock(BlockBehaviour.Properties properties) { super(properties); }
	public static boolean isDiode(BlockState state) { return state.getBlock() instanceof DiodeBlock; }
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Block.box(0, 0, 0, 16, 2, 16); }
	protected int getOutputSignal(BlockGetter level, BlockPos pos, BlockState state) { return 15; }
	protected boolean isSignalSource(BlockState state) { return true; }
	protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		return state.getValue(POWERED) && state.getValue(FACING) == direction ? getOutputSignal(level, pos, state) : 0;
	}
	protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return state.getSignal(level, pos, direction); }
	public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite()); }
}
