// Stand-in (remplaçant) : net.minecraft.world.inventory.StonecutterMenu de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

/** Atelier vanilla : vraies cases (entrées, résultat, inventaire), sans la logique de fabrication. */
public class StonecutterMenu extends AbstractContainerMenu {
	private final ContainerLevelAccess access;
	private final Container entrees;
	public StonecutterMenu(int containerId, Inventory playerInventory) { this(containerId, playerInventory, ContainerLevelAccess.NULL); }

	public StonecutterMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
		super(MenuType.STONECUTTER, containerId);
		this.access = access;
		this.entrees = ajouterAtelier(playerInventory, 20, 33, 143, 33);
	}

	@Override
	public boolean stillValid(Player player) { return stillValid(access, player, Blocks.STONECUTTER); }
	@Override
	public void removed(Player player) { super.removed(player); access.execute((level, pos) -> clearContainer(player, entrees)); }
	@Override
	public ItemStack quickMoveStack(Player player, int index) { return transfertStandard(index, 2); }
}
