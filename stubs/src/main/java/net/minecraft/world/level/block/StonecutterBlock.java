// Stand-in (remplaçant) : net.minecraft.world.level.block.StonecutterBlock de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.shapes.*;
import net.minecraft.world.level.block.state.*;
public class StonecutterBlock extends Block {
	public StonecutterBlock(BlockBehaviour.Properties properties) { super(properties); }
	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Block.box(0, 0, 0, 16, 9, 16); }
}
