// Stand-in (remplaçant) : net.minecraft.world.level.material.FlowingFluid de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.material;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
/** Fluide à source ; l'écoulement n'est pas simulé (seules les sources existent). */
public abstract class FlowingFluid extends Fluid {
	public static final BooleanProperty FALLING = BlockStateProperties.FALLING;
	protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) { builder.add(FALLING); }
	public FluidState getSource(boolean falling) { return defaultFluidState().setValue(FALLING, falling); }
	/**
	 * Every state is a source of amount 8 here, unlike Minecraft's flowing states.
	 */
	public boolean isSource(FluidState state) { return true; }
	public int getAmount(FluidState state) { return 8; }
	public float getHeight(FluidState state, BlockGetter level, BlockPos pos) { return level.getFluidState(pos.above()).getType() == this ? 1f : getOwnHeight(state); }
	public float getOwnHeight(FluidState state) { return getAmount(state) / 9f; }
}
