// Stand-in (remplaçant) : net.minecraft.server.level.ServerPlayerGameMode de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.server.level;

import net.minecraft.world.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Mode de jeu d'un joueur serveur et ses actions (clic sur un bloc, usage d'un objet), flux vanilla. */
public class ServerPlayerGameMode {
	/**
	 * Stays SURVIVAL for every player in this stub, as nothing here assigns it, unlike Minecraft,
	 * where it follows the player's game mode.
	 */
	private GameType gameModeForPlayer = GameType.SURVIVAL;
	public ServerPlayerGameMode(ServerPlayer player) {}

	public GameType getGameModeForPlayer() { return gameModeForPlayer; }
	public boolean isCreative() { return gameModeForPlayer.isCreative(); }
	/**
	 * Empty here, unlike Minecraft, which advances block-breaking progress each tick.
	 */
	public void tick() {}

	public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
		if (gameModeForPlayer == GameType.SPECTATOR || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
		int count = stack.getCount(), damage = stack.getDamageValue();
		InteractionResultHolder<ItemStack> holder = stack.use(level, player, hand);
		ItemStack result = holder.getObject();
		if (result == stack && result.getCount() == count && result.getDamageValue() == damage) return holder.getResult();
		if (isCreative() && !result.isEmpty()) {
			result.setCount(count);
			if (result.isDamageableItem()) result.setDamageValue(damage);
		}
		player.setItemInHand(hand, result.isEmpty() ? ItemStack.EMPTY : result);
		return holder.getResult();
	}

	public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		BlockState state = level.getBlockState(hit.getBlockPos());
		if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
		// Accroupi avec un objet en main : le bloc est contourné, l'objet agit seul.
		if (!(player.isSecondaryUseActive() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty()))) {
			ItemInteractionResult r = state.useItemOn(player.getItemInHand(hand), level, player, hand, hit);
			if (r.consumesAction()) return r.result();
			if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
				InteractionResult r1 = state.useWithoutItem(level, player, hit);
				if (r1.consumesAction()) return r1;
			}
		}
		if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
		int n = stack.getCount();
		InteractionResult r2 = stack.useOn(new UseOnContext(player, hand, hit));
		if (isCreative()) stack.setCount(n);
		return r2;
	}
}
