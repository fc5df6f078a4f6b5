// Stand-in (remplaçant) : net.minecraft.world.level.block.GrindstoneBlock de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import net.minecraft.world.level.block.state.*;
public class GrindstoneBlock extends FaceAttachedHorizontalDirectionalBlock {
	public GrindstoneBlock(BlockBehaviour.Properties properties) { super(properties); }
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING, FACE); }
}
