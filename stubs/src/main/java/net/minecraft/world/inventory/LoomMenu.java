// Stand-in (remplaçant) : net.minecraft.world.inventory.LoomMenu de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

public class LoomMenu extends AbstractContainerMenu {
	private final ContainerLevelAccess access;
	public LoomMenu(int containerId, Inventory playerInventory) { this(containerId, playerInventory, ContainerLevelAccess.NULL); }

	public LoomMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
		super(MenuType.LOOM, containerId);
		this.access = access;
		// No pattern list or result is computed here, unlike vanilla.
		ajouterAtelier(playerInventory, access, 13, 26, 33, 26, 23, 45, 143, 58);
	}

	@Override
	public boolean stillValid(Player player) { return stillValid(access, player, Blocks.LOOM); }
	@Override
	public ItemStack quickMoveStack(Player player, int index) { return transfertStandard(index, 4); }
}
