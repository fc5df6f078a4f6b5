// Stand-in (remplaçant) : net.minecraft.world.item.BlockItem de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Item.Properties properties) {
		super(properties);
		this.block = block;
		// NeoForge le fait à l'enregistrement de l'objet ; ici dès la construction.
		BY_BLOCK.putIfAbsent(block, this);
	}

	public Block getBlock() { return block; }
	public void registerBlocks(Map<Block, Item> map, Item item) { map.put(block, item); }
	@Override
	public String getDescriptionId() { return block.getDescriptionId(); }
	@Override
	public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }

	/** Pose vanilla : état de placement, survie, setBlock(…, 11), setPlacedBy, son, une pile consommée. */
	public InteractionResult place(BlockPlaceContext context) {
		if (!context.canPlace()) return InteractionResult.FAIL;
		BlockPlaceContext ctx = context;
		BlockState state = getPlacementState(ctx);
		if (state == null) return InteractionResult.FAIL;
		if (!placeBlock(ctx, state)) return InteractionResult.FAIL;
		BlockPos pos = ctx.getClickedPos();
		Level level = ctx.getLevel();
		Player player = ctx.getPlayer();
		ItemStack stack = ctx.getItemInHand();
		BlockState pose = level.getBlockState(pos);
		if (pose.is(state.getBlock())) pose.getBlock().setPlacedBy(level, pos, pose, player, stack);
		SoundType son = pose.getSoundType();
		level.playSound(player, pos, son.getPlaceSound(), SoundSource.BLOCKS, (son.getVolume() + 1.0F) / 2.0F, son.getPitch() * 0.8F);
		stack.consume(1, player);
		return InteractionResult.sidedSuccess(level.isClientSide());
	}

	@Nullable
	protected BlockState getPlacementState(BlockPlaceContext context) {
		BlockState state = block.getStateForPlacement(context);
		return state != null && canPlace(context, state) ? state : null;
	}

	protected boolean canPlace(BlockPlaceContext context, BlockState state) { return state.canSurvive(context.getLevel(), context.getClickedPos()); }

	protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
		return context.getLevel().setBlock(context.getClickedPos(), state, 11);
	}
}
