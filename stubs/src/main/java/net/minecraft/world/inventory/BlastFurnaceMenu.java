// Stand-in (remplaçant) : net.minecraft.world.inventory.BlastFurnaceMenu de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.RecipeType;

public class BlastFurnaceMenu extends AbstractFurnaceMenu {
	public BlastFurnaceMenu(int containerId, Inventory playerInventory) { this(containerId, playerInventory, new SimpleContainer(3), new SimpleContainerData(4)); }

	public BlastFurnaceMenu(int containerId, Inventory playerInventory, Container container, ContainerData data) {
		super(MenuType.BLAST_FURNACE, RecipeType.BLASTING, containerId, playerInventory, container, data);
	}
}
