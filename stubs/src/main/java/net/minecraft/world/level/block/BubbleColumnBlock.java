// Stand-in (remplaçant) : net.minecraft.world.level.block.BubbleColumnBlock de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.*;
/** Colonne de bulles : de l'eau source ; DRAG vrai au-dessus du magma (aspire vers le bas). */
public class BubbleColumnBlock extends Block {
	public static final BooleanProperty DRAG_DOWN = BlockStateProperties.DRAG;
	public BubbleColumnBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerDefaultState(stateDefinition.any().setValue(DRAG_DOWN, true));
	}
	protected FluidState getFluidState(BlockState state) { return Fluids.WATER.getSource(false); }
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(DRAG_DOWN); }
}
