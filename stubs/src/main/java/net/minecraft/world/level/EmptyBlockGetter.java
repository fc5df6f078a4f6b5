// Stand-in (remplaçant) : net.minecraft.world.level.EmptyBlockGetter de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level;
import net.minecraft.core.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.material.*;
public enum EmptyBlockGetter implements BlockGetter {
	INSTANCE;
	public BlockEntity getBlockEntity(BlockPos pos) { return null; }
	public BlockState getBlockState(BlockPos pos) { return Blocks.AIR.defaultBlockState(); }
	public FluidState getFluidState(BlockPos pos) { return Fluids.EMPTY.defaultFluidState(); }
	public int getMinBuildHeight() { return 0; }
	public int getHeight() { return 0; }
}
