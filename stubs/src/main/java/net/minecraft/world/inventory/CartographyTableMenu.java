// Stand-in (remplaçant) : net.minecraft.world.inventory.CartographyTableMenu de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class CartographyTableMenu extends AbstractContainerMenu {
	private final ContainerLevelAccess access;
	public CartographyTableMenu(int containerId, Inventory playerInventory) { this(containerId, playerInventory, ContainerLevelAccess.NULL); }

	public CartographyTableMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
		super(MenuType.CARTOGRAPHY_TABLE, containerId);
		this.access = access;
		// No map result is computed from the two inputs here, unlike vanilla.
		ajouterAtelier(playerInventory, access, 15, 15, 15, 52, 145, 39);
	}

	@Override
	public boolean stillValid(Player player) { return stillValid(access, player, Blocks.CARTOGRAPHY_TABLE); }
	@Override
	public ItemStack quickMoveStack(Player player, int index) { return transfertStandard(index, 3); }
}
