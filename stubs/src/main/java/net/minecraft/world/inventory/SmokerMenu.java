// Stand-in (remplaçant) : net.minecraft.world.inventory.SmokerMenu de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.RecipeType;

public class SmokerMenu extends AbstractFurnaceMenu {
	public SmokerMenu(int containerId, Inventory playerInventory) { this(containerId, playerInventory, new SimpleContainer(3), new SimpleContainerData(4)); }

	public SmokerMenu(int containerId, Inventory playerInventory, Container container, ContainerData data) {
		super(MenuType.SMOKER, RecipeType.SMOKING, containerId, playerInventory, container, data);
	}
}
