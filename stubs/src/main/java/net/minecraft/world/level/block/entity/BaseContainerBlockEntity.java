// Stand-in (remplaçant) : net.minecraft.world.level.block.entity.BaseContainerBlockEntity de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level.block.entity;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.*;
/** Entité de bloc à emplacements, sauvés sous "Items" comme le jeu. */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container {
	protected final NonNullList<ItemStack> items;
	protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) {
		super(type, pos, state);
		items = NonNullList.withSize(size, ItemStack.EMPTY);
	}
	/**
	 * Only the slots are read and written. The game's class also keeps the container lock and
	 * custom name, which this stub drops.
	 */
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
		clearContent();
		ContainerHelper.loadAllItems(tag, items, registries);
	}
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) { ContainerHelper.saveAllItems(tag, items, registries); }
	public int getContainerSize() { return items.size(); }
	public ItemStack getItem(int slot) { return items.get(slot); }
	public ItemStack removeItem(int slot, int amount) { return ContainerHelper.removeItem(items, slot, amount); }
	public ItemStack removeItemNoUpdate(int slot) { return items.set(slot, ItemStack.EMPTY); }
	public void setItem(int slot, ItemStack stack) {
		items.set(slot, stack);
		stack.limitSize(getMaxStackSize(stack));
	}
	public boolean stillValid(Player player) { return level != null && level.getBlockEntity(worldPosition) == this && player.distanceToSqr(worldPosition.getCenter()) <= 64; }
	public void clearContent() { items.replaceAll(s -> ItemStack.EMPTY); }
	public void lacherContenu() { for (ItemStack s : items) Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), s); }
}
