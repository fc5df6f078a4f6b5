// Stand-in (remplaçant) : net.minecraft.world.inventory.AnvilMenu de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AnvilBlock;

public class AnvilMenu extends AbstractContainerMenu {
	private final ContainerLevelAccess access;
	public AnvilMenu(int containerId, Inventory playerInventory) { this(containerId, playerInventory, ContainerLevelAccess.NULL); }

	public AnvilMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
		super(MenuType.ANVIL, containerId);
		this.access = access;
		// Nothing computes a repair result or cost here, unlike vanilla; the last slot only
		// refuses placed items.
		ajouterAtelier(playerInventory, access, 27, 47, 76, 47, 134, 47);
	}

	@Override
	public boolean stillValid(Player player) {
		return access.evaluate((level, pos) -> level.getBlockState(pos).getBlock() instanceof AnvilBlock
				&& player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) { return transfertStandard(index, 3); }
}
