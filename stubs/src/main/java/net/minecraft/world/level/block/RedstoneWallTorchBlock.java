// Stand-in (remplaçant) : net.minecraft.world.level.block.RedstoneWallTorchBlock de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
public class RedstoneWallTorchBlock extends RedstoneTorchBlock {
	public static final DirectionProperty FACING = HorizontalDirectionalBlock.FACING;
	public RedstoneWallTorchBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(LIT, true));
	}
	protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		return state.getValue(LIT) && state.getValue(FACING) != direction ? 15 : 0;
	}
	/**
	 * There is no mirror override, so mirroring leaves FACING unchanged, while the game's wall
	 * torch mirrors its facing.
	 */
	protected BlockState rotate(BlockState state, Rotation rotation) { return state.setValue(FACING, rotation.rotate(state.getValue(FACING))); }
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, LIT); }
}
