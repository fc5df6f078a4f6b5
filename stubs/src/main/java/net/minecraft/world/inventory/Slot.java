// Stand-in (remplaçant) : net.minecraft.world.inventory.Slot de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
	private final int slot;
	public final Container container;
	/**
	 * The x and y arguments are dropped here, whereas vanilla Slot keeps them as its public x and
	 * y fields for on-screen placement.
	 */
	public Slot(Container container, int slot, int x, int y) { this.container = container; this.slot = slot; }
	public boolean mayPlace(ItemStack stack) { return true; }
	public ItemStack getItem() { return container.getItem(slot); }
	public boolean hasItem() { return !getItem().isEmpty(); }
	public void setByPlayer(ItemStack stack) { setByPlayer(stack, getItem()); }
	public void setByPlayer(ItemStack newStack, ItemStack oldStack) { set(newStack); }
	public void set(ItemStack stack) { container.setItem(slot, stack); setChanged(); }
	public void setChanged() { container.setChanged(); }
	public int getMaxStackSize() { return container.getMaxStackSize(); }
	public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
	public boolean isActive() { return true; }
	public int getContainerSlot() { return slot; }
}
