// Stand-in (remplaçant) : net.minecraft.world.level.block.LiquidBlock de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.*;
/** Bloc de liquide : toujours une source (LEVEL gardé pour l'état du jeu). */
public class LiquidBlock extends Block {
	public static final IntegerProperty LEVEL = BlockStateProperties.LEVEL;
	protected final FlowingFluid fluid;
	public LiquidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
		super(properties);
		this.fluid = fluid;
		registerDefaultState(stateDefinition.any().setValue(LEVEL, 0));
	}
	protected FluidState getFluidState(BlockState state) { return fluid.getSource(state.getValue(LEVEL) >= 8); }
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(LEVEL); }
}
