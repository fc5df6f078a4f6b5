// Stand-in (remplaçant) : net.minecraft.world.inventory.FurnaceMenu de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.RecipeType;

public class FurnaceMenu extends AbstractFurnaceMenu {
	public FurnaceMenu(int containerId, Inventory playerInventory) { this(containerId, playerInventory, new SimpleContainer(3), new SimpleContainerData(4)); }

	public FurnaceMenu(int containerId, Inventory playerInventory, Container container, ContainerData data) {
		super(MenuType.FURNACE, RecipeType.SMELTING, containerId, playerInventory, container, data);
	}
}
