// Stand-in (remplaçant) : net.minecraft.world.inventory.SmithingMenu de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class SmithingMenu extends AbstractContainerMenu {
	private final ContainerLevelAccess access;
	public SmithingMenu(int containerId, Inventory playerInventory) { this(containerId, playerInventory, ContainerLevelAccess.NULL); }

	public SmithingMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
		super(MenuType.SMITHING, containerId);
		this.access = access;
		ajouterAtelier(playerInventory, access, 8, 48, 26, 48, 44, 48, 98, 48);
	}

	@Override
	public boolean stillValid(Player player) { return stillValid(access, player, Blocks.SMITHING_TABLE); }
	@Override
	public ItemStack quickMoveStack(Player player, int index) { return transfertStandard(index, 4); }
}
