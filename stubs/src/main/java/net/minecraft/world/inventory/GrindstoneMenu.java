// Stand-in (remplaçant) : net.minecraft.world.inventory.GrindstoneMenu de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class GrindstoneMenu extends AbstractContainerMenu {
	private final ContainerLevelAccess access;
	public GrindstoneMenu(int containerId, Inventory playerInventory) { this(containerId, playerInventory, ContainerLevelAccess.NULL); }

	public GrindstoneMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
		super(MenuType.GRINDSTONE, containerId);
		this.access = access;
		// No disenchanted result or experience is produced here, unlike vanilla.
		ajouterAtelier(playerInventory, access, 49, 19, 49, 40, 129, 34);
	}

	@Override
	public boolean stillValid(Player player) { return stillValid(access, player, Blocks.GRINDSTONE); }
	@Override
	public ItemStack quickMoveStack(Player player, int index) { return transfertStandard(index, 3); }
}
