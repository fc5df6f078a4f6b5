// Stand-in (remplaçant) : net.minecraft.world.level.material.WaterFluid de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.material;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
public abstract class WaterFluid extends FlowingFluid {
	protected BlockState createLegacyBlock(FluidState state) { return Blocks.WATER.defaultBlockState(); }
	public static class Source extends WaterFluid {}
}
