// Stand-in (remplaçant) : net.minecraft.world.level.block.FurnaceBlock de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
public class FurnaceBlock extends AbstractFurnaceBlock {
	public FurnaceBlock(BlockBehaviour.Properties properties) { super(properties); }
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new AbstractFurnaceBlockEntity(BlockEntityType.FURNACE, pos, state); }
}
