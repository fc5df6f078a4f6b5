// Stand-in (remplaçant) : net.minecraft.world.inventory.CraftingMenu de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class CraftingMenu extends AbstractContainerMenu {
	private final ContainerLevelAccess access;
	public CraftingMenu(int containerId, Inventory playerInventory) { this(containerId, playerInventory, ContainerLevelAccess.NULL); }

	public CraftingMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
		super(MenuType.CRAFTING, containerId);
		this.access = access;
		// Grid changes reach only the empty slotsChanged, so no recipe result is ever filled in,
		// unlike vanilla.
		ajouterAtelier(playerInventory, access, 30, 17, 48, 17, 66, 17, 30, 35, 48, 35, 66, 35, 30, 53, 48, 53, 66, 53, 124, 35);
	}

	@Override
	public boolean stillValid(Player player) { return stillValid(access, player, Blocks.CRAFTING_TABLE); }
	@Override
	public ItemStack quickMoveStack(Player player, int index) { return transfertStandard(index, 10); }
}
