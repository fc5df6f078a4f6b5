// Stand-in (remplaçant) : net.minecraft.world.inventory.AbstractContainerMenu de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps a menu's slots and carried stack and, through helpers vanilla does not have, adds the
 * player-inventory rows and workshop slots; nothing here syncs slots to clients.
 */
public abstract class AbstractContainerMenu {
	public final NonNullList<Slot> slots = NonNullList.create();
	private ItemStack carried = ItemStack.EMPTY;
	@Nullable
	private final MenuType<?> menuType;
	public final int containerId;
	protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }

	public MenuType<?> getType() {
		if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
		return menuType;
	}

	protected Slot addSlot(Slot slot) { slots.add(slot); return slot; }

	protected void ajouterInventaireJoueur(Inventory inventory, int left, int top) {
		for (int r = 0; r < 3; r++)
			for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c + r * 9 + 9, left + c * 18, top + r * 18));
		for (int c = 0; c < 9; c++) addSlot(new Slot(inventory, c, left + c * 18, top + 58));
	}

	/** Hôte : entrées d'atelier (x, y), résultat (dernière paire), inventaire ; vidées à la fermeture. */
	@Nullable
	private Container atelier;
	@Nullable
	private ContainerLevelAccess acces;

	protected void ajouterAtelier(Inventory inventory, ContainerLevelAccess access, int... xy) {
		int n = xy.length / 2 - 1;
		acces = access;
		atelier = new SimpleContainer(n) {
			@Override
			public void setChanged() { super.setChanged(); AbstractContainerMenu.this.slotsChanged(this); }
		};
		for (int i = 0; i < n; i++) addSlot(new Slot(atelier, i, xy[2 * i], xy[2 * i + 1]));
		addSlot(new Slot(new SimpleContainer(1), 0, xy[2 * n], xy[2 * n + 1]) {
			@Override
			public boolean mayPlace(ItemStack stack) { return false; }
		});
		ajouterInventaireJoueur(inventory, 8, 84);
	}

	/**
	 * Empty here, unlike vanilla, which sends changed slots to the menu's listeners; slotsChanged,
	 * which in vanilla calls this, is empty too.
	 */
	public void broadcastChanges() {}
	public boolean clickMenuButton(Player player, int id) { return false; }
	public abstract ItemStack quickMoveStack(Player player, int index);
	public abstract boolean stillValid(Player player);

	protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
		return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
	}

	public void removed(Player player) {
		if (player instanceof ServerPlayer && !carried.isEmpty()) {
			player.getInventory().placeItemBackInInventory(carried);
			carried = ItemStack.EMPTY;
		}
		if (atelier != null) acces.execute((level, pos) -> clearContainer(player, atelier));
	}

	protected void clearContainer(Player player, Container container) {
		for (int i = 0; i < container.getContainerSize(); i++) {
			ItemStack s = container.removeItemNoUpdate(i);
			if (s.isEmpty()) continue;
			if (player.isAlive() && !player.isRemoved()) player.getInventory().placeItemBackInInventory(s);
			else player.drop(s, false);
		}
	}

	public void slotsChanged(Container container) {}
	public ItemStack getCarried() { return carried; }
	public void setCarried(ItemStack stack) { carried = stack; }

	protected boolean moveItemStackTo(ItemStack stack, int startIndex, int endIndex, boolean reverseDirection) {
		boolean moved = false;
		int i = reverseDirection ? endIndex - 1 : startIndex;
		if (stack.isStackable()) {
			while (!stack.isEmpty() && (reverseDirection ? i >= startIndex : i < endIndex)) {
				Slot slot = slots.get(i);
				ItemStack cur = slot.getItem();
				if (!cur.isEmpty() && ItemStack.isSameItemSameComponents(stack, cur)) {
					int total = cur.getCount() + stack.getCount();
					int max = slot.getMaxStackSize(cur);
					if (cur.getCount() < max) {
						stack.setCount(Math.max(0, total - max));
						cur.setCount(Math.min(total, max));
						slot.setChanged();
						moved = true;
					}
				}
				i += reverseDirection ? -1 : 1;
			}
		}
		if (!stack.isEmpty()) {
			i = reverseDirection ? endIndex - 1 : startIndex;
			while (reverseDirection ? i >= startIndex : i < endIndex) {
				Slot slot = slots.get(i);
				if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
					int max = slot.getMaxStackSize(stack);
					slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
					slot.setChanged();
					moved = true;
					break;
				}
				i += reverseDirection ? -1 : 1;
			}
		}
		return moved;
	}

	/** Hôte : transfert rapide entre les n cases de la machine et l'inventaire. */
	protected ItemStack transfertStandard(int index, int machine) {
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;
		ItemStack pile = slot.getItem();
		ItemStack copie = pile.copy();
		boolean ok = index < machine ? moveItemStackTo(pile, machine, slots.size(), true) : moveItemStackTo(pile, 0, machine, false);
		if (!ok) return ItemStack.EMPTY;
		if (pile.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
		else slot.setChanged();
		return copie;
	}
}
