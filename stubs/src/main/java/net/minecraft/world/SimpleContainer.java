// Stand-in (remplaçant) : net.minecraft.world.SimpleContainer de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
	private final int size;
	private final NonNullList<ItemStack> items;
	public SimpleContainer(int size) { this.size = size; this.items = NonNullList.withSize(size, ItemStack.EMPTY); }
	@Override
	public ItemStack getItem(int slot) { return slot >= 0 && slot < size ? items.get(slot) : ItemStack.EMPTY; }
	@Override
	public ItemStack removeItem(int slot, int amount) {
		ItemStack out = ContainerHelper.removeItem(items, slot, amount);
		if (!out.isEmpty()) setChanged();
		return out;
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) { return items.set(slot, ItemStack.EMPTY); }
	@Override
	public void setItem(int slot, ItemStack stack) { items.set(slot, stack); stack.limitSize(getMaxStackSize(stack)); setChanged(); }

	/** Complète d'abord les piles semblables, puis remplit les cases vides ; rend le reste. */
	public ItemStack addItem(ItemStack stack) {
		ItemStack reste = stack.copy();
		for (int i = 0; i < size && !reste.isEmpty(); i++) {
			ItemStack s = items.get(i);
			int n = ItemStack.isSameItemSameComponents(s, reste) ? Math.min(reste.getCount(), getMaxStackSize(s) - s.getCount()) : 0;
			if (n > 0) {
				s.grow(n);
				reste.shrink(n);
				setChanged();
			}
		}
		for (int i = 0; i < size && !reste.isEmpty(); i++) if (items.get(i).isEmpty()) setItem(i, reste.split(getMaxStackSize(reste)));
		return reste.isEmpty() ? ItemStack.EMPTY : reste;
	}

	@Override
	public int getContainerSize() { return size; }
	/**
	 * Empty here, unlike Minecraft, which notifies every registered listener, so item changes here
	 * reach no listener.
	 */
	@Override
	public void setChanged() {}
	@Override
	public boolean stillValid(Player player) { return true; }
	@Override
	public void clearContent() { items.clear(); setChanged(); }
	public NonNullList<ItemStack> getItems() { return items; }
}
