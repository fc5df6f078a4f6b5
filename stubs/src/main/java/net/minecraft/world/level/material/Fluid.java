// Stand-in (remplaçant) : net.minecraft.world.level.material.Fluid de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.material;
import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
/** Un fluide et ses états (canoniques, comme ceux des blocs). */
public abstract class Fluid {
	protected final StateDefinition<Fluid, FluidState> stateDefinition;
	private FluidState defaultFluidState;
	protected Fluid() {
		StateDefinition.Builder<Fluid, FluidState> builder = new StateDefinition.Builder<>(this);
		createFluidStateDefinition(builder);
		stateDefinition = builder.create(Fluid::defaultFluidState, FluidState::new);
		registerDefaultState(stateDefinition.any());
	}
	protected void createFluidStateDefinition(StateDefinition.Builder<Fluid, FluidState> builder) {}
	protected final void registerDefaultState(FluidState state) { defaultFluidState = state; }
	public final FluidState defaultFluidState() { return defaultFluidState; }
	protected boolean isEmpty() { return false; }
	public boolean isSource(FluidState state) { return false; }
	public int getAmount(FluidState state) { return 0; }
	public float getHeight(FluidState state, BlockGetter level, BlockPos pos) { return 0f; }
	public float getOwnHeight(FluidState state) { return 0f; }
	protected BlockState createLegacyBlock(FluidState state) { return Blocks.AIR.defaultBlockState(); }
	/**
	 * Every fluid here gets a fixed delay of five ticks, whereas in Minecraft this method is
	 * abstract and each fluid picks its own delay.
	 */
	public int getTickDelay(LevelReader level) { return 5; }
	static final class Empty extends Fluid {
		protected boolean isEmpty() { return true; }
	}
}
