// Stand-in (remplaçant) : net.minecraft.world.entity.item.ItemEntity de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Objet au sol : gravité, frottements, disparition après 5 minutes (pas de ramassage). */
public class ItemEntity extends Entity {
	private static final EntityDataAccessor<ItemStack> DATA_ITEM = SynchedEntityData.defineId(ItemEntity.class, EntityDataSerializers.ITEM_STACK);
	private int age;
	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityType.ITEM, level);
		setPos(x, y, z);
		setDeltaMovement(level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
		setItem(stack);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) { builder.define(DATA_ITEM, ItemStack.EMPTY); }
	public ItemStack getItem() { return entityData.get(DATA_ITEM); }
	public void setItem(ItemStack stack) { entityData.set(DATA_ITEM, stack); }
	/**
	 * Both pick-up delay setters ignore their input here, unlike the real ItemEntity, which stores
	 * the delay before the item can be collected.
	 */
	public void setDefaultPickUpDelay() {}
	public void setPickUpDelay(int delay) {}
	@Override
	public void tick() {
		super.tick();
		if (getItem().isEmpty()) discard();
		if (!isNoGravity()) setDeltaMovement(getDeltaMovement().add(0.0, -0.04, 0.0));
		move(MoverType.SELF, getDeltaMovement());
		float f = onGround() ? 0.6F * 0.98F : 0.98F;
		setDeltaMovement(getDeltaMovement().multiply(f, 0.98, f));
		if (++age >= 6000 && !level().isClientSide()) discard();
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		tag.putShort("Age", (short) age);
		if (!getItem().isEmpty()) tag.put("Item", getItem().save(registryAccess()));
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		age = tag.getShort("Age");
		setItem(ItemStack.parse(registryAccess(), tag.getCompound("Item")).orElse(ItemStack.EMPTY));
		if (getItem().isEmpty()) discard();
	}
}
