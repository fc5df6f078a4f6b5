// Stand-in (remplaçant) : net.minecraft.world.entity.player.Inventory de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.*;
import net.minecraft.world.item.ItemStack;

/** 36 cases principales (0-8 : barre), 4 d'armure (36-39), main gauche (40). */
public class Inventory implements Container {
	public static final int INVENTORY_SIZE = 36;
	public static final int SLOT_OFFHAND = 40;
	public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
	public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
	public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
	private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
	public int selected;
	public final Player player;
	public Inventory(Player player) { this.player = player; }
	public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }
	public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < 9; }

	private boolean hasRemainingSpaceForItem(ItemStack dest, ItemStack stack) {
		return !dest.isEmpty() && ItemStack.isSameItemSameComponents(dest, stack) && dest.isStackable() && dest.getCount() < getMaxStackSize(dest);
	}

	public int getFreeSlot() { for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i; return -1; }

	public int getSlotWithRemainingSpace(ItemStack stack) {
		if (hasRemainingSpaceForItem(getItem(selected), stack)) return selected;
		if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
		for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
		return -1;
	}

	private int addResource(int slot, ItemStack stack) {
		if (slot == -1) slot = getSlotWithRemainingSpace(stack);
		if (slot == -1) slot = getFreeSlot();
		if (slot == -1) return stack.getCount();
		ItemStack cur = getItem(slot);
		if (cur.isEmpty()) setItem(slot, cur = stack.copyWithCount(0));
		int n = Math.min(stack.getCount(), getMaxStackSize(cur) - cur.getCount());
		cur.grow(n);
		return stack.getCount() - n;
	}

	/** Range la pile (vidée de ce qui a été pris) ; vrai si quelque chose est entré. */
	public boolean add(ItemStack stack) { return add(-1, stack); }

	public boolean add(int slot, ItemStack stack) {
		if (stack.isEmpty()) return false;
		if (stack.isDamaged()) {
			if (slot == -1) slot = getFreeSlot();
			if (slot >= 0) items.set(slot, stack.copyAndClear());
			else if (player.hasInfiniteMaterials()) stack.setCount(0);
			return slot >= 0 || player.hasInfiniteMaterials();
		}
		int avant;
		do {
			avant = stack.getCount();
			stack.setCount(addResource(slot, stack));
		} while (!stack.isEmpty() && stack.getCount() < avant);
		if (stack.getCount() == avant && player.hasInfiniteMaterials()) {
			stack.setCount(0);
			return true;
		}
		return stack.getCount() < avant;
	}

	public void placeItemBackInInventory(ItemStack stack) { if (!add(stack) && !stack.isEmpty()) player.drop(stack, false); }

	/** La liste et l'indice dans cette liste d'une case globale (null hors bornes). */
	private NonNullList<ItemStack> compartiment(int[] slot) {
		if (slot[0] < 0) return null;
		for (NonNullList<ItemStack> l : compartments) {
			if (slot[0] < l.size()) return l;
			slot[0] -= l.size();
		}
		return null;
	}

	@Override
	public ItemStack removeItem(int slot, int amount) {
		int[] s = {slot};
		NonNullList<ItemStack> l = compartiment(s);
		return l == null ? ItemStack.EMPTY : ContainerHelper.removeItem(l, s[0], amount);
	}

	@Override
	public ItemStack removeItemNoUpdate(int slot) {
		int[] s = {slot};
		NonNullList<ItemStack> l = compartiment(s);
		return l == null ? ItemStack.EMPTY : l.set(s[0], ItemStack.EMPTY);
	}

	@Override
	public void setItem(int slot, ItemStack stack) {
		int[] s = {slot};
		NonNullList<ItemStack> l = compartiment(s);
		if (l != null) l.set(s[0], stack);
	}

	@Override
	public ItemStack getItem(int slot) {
		int[] s = {slot};
		NonNullList<ItemStack> l = compartiment(s);
		return l == null ? ItemStack.EMPTY : l.get(s[0]);
	}

	@Override
	public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }
	@Override
	public boolean isEmpty() { for (NonNullList<ItemStack> l : compartments) for (ItemStack s : l) if (!s.isEmpty()) return false; return true; }
	@Override
	public void setChanged() {}
	@Override
	public boolean stillValid(Player p) { return !player.isRemoved(); }
	@Override
	public void clearContent() { compartments.forEach(List::clear); }
	public Component getName() { return Component.translatable("container.inventory"); }

	/** Format vanilla : Slot 0-35, 100-103 (armure), 150 (main gauche). */
	public ListTag save(ListTag list) {
		for (int i = 0; i < getContainerSize(); i++) {
			ItemStack s = getItem(i);
			if (s.isEmpty()) continue;
			CompoundTag t = new CompoundTag();
			t.putByte("Slot", (byte) (i < 36 ? i : i < 40 ? i - 36 + 100 : 150));
			list.add(s.save(player.registryAccess(), t));
		}
		return list;
	}

	public void load(ListTag list) {
		clearContent();
		for (int i = 0; i < list.size(); i++) {
			CompoundTag t = list.getCompound(i);
			int slot = t.getByte("Slot") & 255;
			ItemStack s = ItemStack.parse(player.registryAccess(), t).orElse(ItemStack.EMPTY);
			if (slot < 36) items.set(slot, s);
			else if (slot >= 100 && slot < 104) armor.set(slot - 100, s);
			else if (slot == 150) offhand.set(0, s);
		}
	}
}
