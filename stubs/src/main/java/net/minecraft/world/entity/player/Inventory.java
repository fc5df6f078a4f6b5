// Stand-in (remplaçant) : net.minecraft.world.entity.player.Inventory de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.*;
import net.minecraft.world.*;
import net.minecraft.world.item.ItemStack;

/** 36 cases principales (0-8 : barre), 4 d'armure (36-39), main gauche (40). */
public class Inventory implements Container {
	public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
	public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
	public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
	private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
	public int selected;
	public final Player player;
	public Inventory(Player player) { this.player = player; }

	/** Range la pile (vidée de ce qui est pris) : piles semblables d'abord (main, main gauche, inventaire), puis cases vides. */
	public boolean add(ItemStack stack) {
		if (stack.isEmpty()) return false;
		int avant = stack.getCount();
		for (int i : new int[] {selected, 40}) fusionner(i, stack);
		for (int i = 0; i < 36; i++) fusionner(i, stack);
		for (int i = 0; i < 36 && !stack.isEmpty(); i++) if (items.get(i).isEmpty()) items.set(i, stack.split(getMaxStackSize(stack)));
		if (!stack.isEmpty() && stack.getCount() == avant && player.hasInfiniteMaterials()) stack.setCount(0);
		return stack.getCount() < avant;
	}

	private void fusionner(int slot, ItemStack stack) {
		ItemStack s = getItem(slot);
		if (!s.isEmpty() && s.isStackable() && ItemStack.isSameItemSameComponents(s, stack)) {
			int n = Math.min(stack.getCount(), getMaxStackSize(s) - s.getCount());
			if (n > 0) { s.grow(n); stack.shrink(n); }
		}
	}

	public void placeItemBackInInventory(ItemStack stack) { if (!add(stack) && !stack.isEmpty()) player.drop(stack, false); }

	/** Liste d'une case globale ; l'indice dans la liste est laissé dans slot[0]. */
	private NonNullList<ItemStack> compartiment(int[] slot) {
		for (NonNullList<ItemStack> l : compartments) {
			if (slot[0] >= 0 && slot[0] < l.size()) return l;
			slot[0] -= l.size();
		}
		return null;
	}

	@Override
	public ItemStack removeItem(int slot, int amount) { int[] s = {slot}; var l = compartiment(s); return l == null ? ItemStack.EMPTY : ContainerHelper.removeItem(l, s[0], amount); }
	@Override
	public ItemStack removeItemNoUpdate(int slot) { int[] s = {slot}; var l = compartiment(s); return l == null ? ItemStack.EMPTY : l.set(s[0], ItemStack.EMPTY); }
	@Override
	public void setItem(int slot, ItemStack stack) { int[] s = {slot}; var l = compartiment(s); if (l != null) l.set(s[0], stack); }
	@Override
	public ItemStack getItem(int slot) { int[] s = {slot}; var l = compartiment(s); return l == null ? ItemStack.EMPTY : l.get(s[0]); }
	@Override
	public int getContainerSize() { return 41; }
	/**
	 * Does nothing in this stub, whereas Minecraft counts each change to the inventory.
	 */
	@Override
	public void setChanged() {}
	/**
	 * Ignores the player argument, whereas Minecraft also requires that player to be within reach
	 * of the owner.
	 */
	@Override
	public boolean stillValid(Player p) { return !player.isRemoved(); }
	@Override
	public void clearContent() { compartments.forEach(List::clear); }

	/** Format vanilla : Slot 0-35, 100-103 (armure), 150 (main gauche). */
	public ListTag save(ListTag list) {
		for (int i = 0; i < 41; i++) {
			if (getItem(i).isEmpty()) continue;
			CompoundTag t = new CompoundTag();
			t.putByte("Slot", (byte) (i < 36 ? i : i < 40 ? i + 64 : 150));
			list.add(getItem(i).save(player.registryAccess(), t));
		}
		return list;
	}

	public void load(ListTag list) {
		clearContent();
		for (int i = 0; i < list.size(); i++) {
			int slot = list.getCompound(i).getByte("Slot") & 255;
			// Stored slots 64 to 99 land in main slots 0 to 35 here, whereas Minecraft ignores
			// every slot outside 0-35, 100-103 and 150.
			setItem(slot < 36 ? slot : slot < 104 ? slot - 64 : slot == 150 ? 40 : -1, ItemStack.parse(player.registryAccess(), list.getCompound(i)).orElse(ItemStack.EMPTY));
		}
	}
}
