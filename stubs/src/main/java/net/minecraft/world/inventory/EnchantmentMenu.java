// Stand-in (remplaçant) : net.minecraft.world.inventory.EnchantmentMenu de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;

/** Table d'enchantement : objet (case 0), lapis (case 1), trois propositions ; le tirage est laissé aux sous-classes. */
public class EnchantmentMenu extends AbstractContainerMenu {
	private final Container enchantSlots = new SimpleContainer(2) {
		@Override
		public void setChanged() { super.setChanged(); EnchantmentMenu.this.slotsChanged(this); }
	};
	private final ContainerLevelAccess access;
	/**
	 * These stay at zero and -1 unless a subclass fills them, since this stub overrides neither
	 * slotsChanged nor clickMenuButton, which vanilla uses to roll the offers and apply the chosen
	 * one.
	 */
	public final int[] costs = new int[3];
	public final int[] enchantClue = {-1, -1, -1};
	public final int[] levelClue = {-1, -1, -1};
	public EnchantmentMenu(int containerId, Inventory playerInventory) { this(containerId, playerInventory, ContainerLevelAccess.NULL); }

	public EnchantmentMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
		super(MenuType.ENCHANTMENT, containerId);
		this.access = access;
		addSlot(new Slot(enchantSlots, 0, 15, 47) {
			@Override
			public int getMaxStackSize() { return 1; }
		});
		addSlot(new Slot(enchantSlots, 1, 35, 47) {
			@Override
			public boolean mayPlace(ItemStack stack) { return stack.is(Items.LAPIS_LAZULI); }
		});
		ajouterInventaireJoueur(playerInventory, 8, 84);
	}

	@Override
	public void removed(Player player) { super.removed(player); access.execute((level, pos) -> clearContainer(player, enchantSlots)); }
	@Override
	public boolean stillValid(Player player) { return stillValid(access, player, Blocks.ENCHANTING_TABLE); }
	@Override
	public ItemStack quickMoveStack(Player player, int index) { return transfertStandard(index, 2); }
}
