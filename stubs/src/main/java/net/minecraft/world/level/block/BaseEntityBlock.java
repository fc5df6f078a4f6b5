// Stand-in (remplaçant) : net.minecraft.world.level.block.BaseEntityBlock de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
public abstract class BaseEntityBlock extends Block implements EntityBlock {
	/**
	 * Drops the contents of any container block entity here, while in the game each container
	 * block does this in its own onRemove.
	 */
	protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
		if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof BaseContainerBlockEntity c) c.lacherContenu();
		super.onRemove(state, level, pos, newState, moved);
	}
	protected BaseEntityBlock(BlockBehaviour.Properties properties) { super(properties); }
}
