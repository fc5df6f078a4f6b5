// Stand-in (remplaçant) : net.minecraft.world.inventory.InventoryMenu de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;

/** Menu de l'inventaire : résultat (0), grille 2×2 (1-4), armure (5-8), inventaire (9-35), barre (36-44), main gauche (45). */
public class InventoryMenu extends AbstractContainerMenu {
	private final Container craftSlots;

	public InventoryMenu(Inventory playerInventory, boolean active, Player owner) {
		super(null, 0);
		craftSlots = ajouterAtelier(playerInventory, 98, 18, 116, 18, 98, 36, 116, 36, 154, 28);
		for (int i = 0; i < 4; i++) addSlot(new Slot(playerInventory, 39 - i, 8, 8 + i * 18));
		addSlot(new Slot(playerInventory, 40, 77, 62));
	}

	@Override
	public boolean stillValid(Player player) { return true; }
	@Override
	public void removed(Player player) { super.removed(player); clearContainer(player, craftSlots); }
	@Override
	public ItemStack quickMoveStack(Player player, int index) { return transfertStandard(index, 5); }
}
