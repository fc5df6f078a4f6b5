// Stand-in (remplaçant) : net.minecraft.world.inventory.AbstractFurnaceMenu de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;

/** Four : entrée (0), combustible (1), sortie (2). */
public abstract class AbstractFurnaceMenu extends AbstractContainerMenu {
	private final Container container;

	/**
	 * The data argument is ignored, unlike vanilla, which adds it as synced slots for burn and
	 * cook progress.
	 */
	protected AbstractFurnaceMenu(MenuType<?> menuType, RecipeType<? extends AbstractCookingRecipe> recipeType, int containerId, Inventory playerInventory,
								  Container container, ContainerData data) {
		super(menuType, containerId);
		this.container = container;
		addSlot(new Slot(container, 0, 56, 17));
		addSlot(new Slot(container, 1, 56, 53) {
			@Override
			public boolean mayPlace(ItemStack stack) { return stack.getBurnTime(recipeType) > 0 || stack.is(Items.BUCKET); }
		});
		addSlot(new Slot(container, 2, 116, 35) {
			@Override
			public boolean mayPlace(ItemStack stack) { return false; }
		});
		ajouterInventaireJoueur(playerInventory, 8, 84);
	}

	@Override
	public boolean stillValid(Player player) { return container.stillValid(player); }
	@Override
	public ItemStack quickMoveStack(Player player, int index) { return transfertStandard(index, 3); }
}
