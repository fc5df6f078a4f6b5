// Stand-in (remplaçant) : net.minecraft.world.item.BlockItem de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.network.chat.Component;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;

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
	public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) { block.appendHoverText(stack, context, tooltip, flag); }
	@Override
	public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }

	/** Pose vanilla : état de placement, survie, setBlock(…, 11), setPlacedBy, son, une pile consommée. */
	public InteractionResult place(BlockPlaceContext ctx) {
		// Unlike vanilla placement, nothing here sends a block-place game event, triggers the
		// placed-block criterion or copies block entity or block state data from the stack onto
		// the new block.
		BlockPos pos = ctx.getClickedPos();
		Level level = ctx.getLevel();
		BlockState state = ctx.canPlace() ? block.getStateForPlacement(ctx) : null;
		if (state == null || !state.canSurvive(level, pos) || !level.setBlock(pos, state, 11)) return InteractionResult.FAIL;
		Player player = ctx.getPlayer();
		BlockState pose = level.getBlockState(pos);
		if (pose.is(block)) block.setPlacedBy(level, pos, pose, player, ctx.getItemInHand());
		SoundType son = pose.getSoundType();
		level.playSound(player, pos, son.getPlaceSound(), SoundSource.BLOCKS, (son.getVolume() + 1.0F) / 2.0F, son.getPitch() * 0.8F);
		ctx.getItemInHand().consume(1, player);
		return InteractionResult.sidedSuccess(level.isClientSide());
	}
}
