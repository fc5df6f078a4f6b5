// Stand-in (remplaçant) : net.minecraft.world.inventory.BrewingStandMenu de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.alchemy.PotionBrewing;

/** Alambic : fioles (0-2), ingrédient (3), poudre de blaze (4). */
public class BrewingStandMenu extends AbstractContainerMenu {
	private final Container brewingStand;
	public BrewingStandMenu(int containerId, Inventory playerInventory) { this(containerId, playerInventory, new SimpleContainer(5), new SimpleContainerData(2)); }

	/**
	 * The data argument is ignored, unlike vanilla, which adds it as synced slots for brew time
	 * and fuel.
	 */
	public BrewingStandMenu(int containerId, Inventory playerInventory, Container container, ContainerData data) {
		super(MenuType.BREWING_STAND, containerId);
		this.brewingStand = container;
		PotionBrewing alchimie = playerInventory.player.level().potionBrewing();
		for (int i = 0; i < 5; i++) {
			int role = i;
			addSlot(new Slot(container, i, new int[] {56, 79, 102, 79, 17}[i], new int[] {51, 58, 51, 17, 17}[i]) {
				@Override
				public boolean mayPlace(ItemStack s) { return role < 3 ? alchimie.isContainer(s) : role == 3 ? alchimie.isIngredient(s) : s.is(Items.BLAZE_POWDER); }
				@Override
				public int getMaxStackSize() { return role < 3 ? 1 : 99; }
			});
		}
		ajouterInventaireJoueur(playerInventory, 8, 84);
	}

	@Override
	public boolean stillValid(Player player) { return brewingStand.stillValid(player); }
	@Override
	public ItemStack quickMoveStack(Player player, int index) { return transfertStandard(index, 5); }
}
