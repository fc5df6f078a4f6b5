// Stand-in (remplaçant) : net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import org.jetbrains.annotations.*;
import net.minecraft.core.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
public abstract class FaceAttachedHorizontalDirectionalBlock extends HorizontalDirectionalBlock {
	public static final EnumProperty<AttachFace> FACE = BlockStateProperties.ATTACH_FACE;
	protected FaceAttachedHorizontalDirectionalBlock(BlockBehaviour.Properties properties) { super(properties); }
	@Nullable
	public BlockState getStateForPlacement(BlockPlaceContext context) {
		// Uses only the clicked face and never returns null; the game tries each looking direction
		// and keeps the first state that can survive.
		Direction f = context.getClickedFace();
		BlockState s = f.getAxis() == Direction.Axis.Y
				? defaultBlockState().setValue(FACE, f == Direction.UP ? AttachFace.FLOOR : AttachFace.CEILING).setValue(FACING, context.getHorizontalDirection())
				: defaultBlockState().setValue(FACE, AttachFace.WALL).setValue(FACING, f);
		return s;
	}
	protected static Direction getConnectedDirection(BlockState state) {
		return switch (state.getValue(FACE)) {
			case CEILING -> Direction.DOWN;
			case FLOOR -> Direction.UP;
			default -> state.getValue(FACING);
		};
	}
}
