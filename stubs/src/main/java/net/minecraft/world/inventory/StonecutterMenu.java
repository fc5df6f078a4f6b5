// Stand-in (remplaçant) : net.minecraft.world.inventory.StonecutterMenu de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class StonecutterMenu extends AbstractContainerMenu {
	private final ContainerLevelAccess access;
	public StonecutterMenu(int containerId, Inventory playerInventory) { this(containerId, playerInventory, ContainerLevelAccess.NULL); }

	public StonecutterMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
		super(MenuType.STONECUTTER, containerId);
		this.access = access;
		ajouterAtelier(playerInventory, access, 20, 33, 143, 33);
	}

	@Override
	public boolean stillValid(Player player) { return stillValid(access, player, Blocks.STONECUTTER); }
	@Override
	public ItemStack quickMoveStack(Player player, int index) { return transfertStandard(index, 2); }
}
