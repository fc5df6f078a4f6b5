// Stand-in (remplaçant) : net.minecraft.world.level.block.FenceGateBlock de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import net.minecraft.core.*;
import net.minecraft.sounds.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.*;
public class FenceGateBlock extends HorizontalDirectionalBlock {
	public static final BooleanProperty OPEN = BlockStateProperties.OPEN, POWERED = BlockStateProperties.POWERED, IN_WALL = BlockStateProperties.IN_WALL;
	private final SoundEvent openSound;
	private final SoundEvent closeSound;
	/**
	 * With no placement override, a placed gate faces north instead of toward the player.
	 */
	public FenceGateBlock(BlockBehaviour.Properties properties, SoundEvent openSound, SoundEvent closeSound) {
		super(properties);
		this.openSound = openSound;
		this.closeSound = closeSound;
		registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(OPEN, false).setValue(POWERED, false).setValue(IN_WALL, false));
	}
	/** Barrière de 4 px dans l'axe du portillon ; la collision monte à 1,5 bloc et disparaît ouvert. */
	private static VoxelShape forme(BlockState state, double h) { return state.getValue(FACING).getAxis() == Direction.Axis.X ? Block.box(6, 0, 0, 10, h, 16) : Block.box(0, 0, 6, 16, h, 10); }
	/**
	 * IN_WALL is ignored here; the game lowers the outline by 3 pixels for a gate in a wall.
	 */
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return forme(state, 16); }
	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return state.getValue(OPEN) ? Shapes.empty() : forme(state, 24); }
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, OPEN, POWERED, IN_WALL); }
}
