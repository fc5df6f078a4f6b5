// Stand-in (remplaçant) : net.minecraft.world.inventory.InventoryMenu de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;

/** Menu de l'inventaire : grille 2×2, résultat, inventaire, armure, main gauche. */
public class InventoryMenu extends AbstractContainerMenu {

	public InventoryMenu(Inventory playerInventory, boolean active, Player owner) {
		super(null, 0);
		ajouterAtelier(playerInventory, ContainerLevelAccess.create(owner.level(), owner.blockPosition()), 98, 18, 116, 18, 98, 36, 116, 36, 154, 28);
		for (int i = 0; i < 4; i++) addSlot(new Slot(playerInventory, 39 - i, 8, 8 + i * 18));
		addSlot(new Slot(playerInventory, 40, 77, 62));
	}

	@Override
	public boolean stillValid(Player player) { return true; }
	@Override
	public ItemStack quickMoveStack(Player player, int index) { return transfertStandard(index, 5); }
}
