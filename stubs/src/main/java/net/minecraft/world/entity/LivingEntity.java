// Stand-in (remplaçant) : net.minecraft.world.entity.LivingEntity de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;
import org.jetbrains.annotations.Nullable;

public abstract class LivingEntity extends Entity {
	protected static final EntityDimensions SLEEPING_DIMENSIONS = EntityDimensions.fixed(0.2F, 0.2F).withEyeHeight(0.2F);
	private final NonNullList<ItemStack> handItems = NonNullList.withSize(2, ItemStack.EMPTY);
	private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
	protected Brain<?> brain = new Brain<>();
	private float health = 20.0F;
	public int deathTime;
	protected float lastHurt;
	@Nullable
	private DamageSource lastDamageSource;
	public float xxa, zza;
	private Optional<BlockPos> sleepingPos = Optional.empty();
	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }
	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {}
	public float getHealth() { return health; }
	/**
	 * This is fixed at 20 in this stub; the real value comes from the max-health attribute, so
	 * attribute modifiers have no effect here.
	 */
	public float getMaxHealth() { return 20.0F; }
	public void setHealth(float h) { health = Math.max(0.0F, Math.min(h, getMaxHealth())); }
	public boolean isDeadOrDying() { return health <= 0.0F; }
	@Override
	public boolean isAlive() { return !isRemoved() && health > 0.0F; }
	@Override
	public boolean isPickable() { return !isRemoved(); }
	@Override
	public float maxUpStep() { return 0.6F; }
	@Override
	public boolean hurt(DamageSource source, float amount) {
		// Invulnérable 10 ticks après un coup : seul l'excédent d'un coup plus fort compte.
		boolean repli = invulnerableTime > 10;
		// Apart from this cooldown, the real hurt also applies armor, absorption, knockback and
		// NeoForge damage events, none of which happen in this stub.
		if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying() || repli && amount <= lastHurt) return false;
		if (isSleeping()) stopSleeping();
		setHealth(health - (repli ? amount - lastHurt : amount));
		if (!repli) invulnerableTime = 20;
		lastHurt = amount;
		lastDamageSource = source;
		markHurt();
		if (isDeadOrDying()) die(source);
		return true;
	}

	/**
	 * This is empty in this stub, whereas the real die posts LivingDeathEvent and drops loot.
	 */
	public void die(DamageSource source) {}
	@Nullable
	public DamageSource getLastDamageSource() { return lastDamageSource; }
	protected void tickDeath() { if (++deathTime >= 20 && !level().isClientSide() && !isRemoved()) remove(RemovalReason.KILLED); }

	@Override
	public void stopRiding() {
		Entity monture = getVehicle();
		super.stopRiding();
		if (monture != null && monture != getVehicle() && !level().isClientSide()) dismountVehicle(monture);
	}

	public void dismountVehicle(Entity vehicle) {
		Vec3 v = isRemoved() ? position() : !vehicle.isRemoved() ? vehicle.getDismountLocationForPassenger(this)
				: new Vec3(getX(), Math.max(getY(), vehicle.getY()), getZ());
		teleportTo(v.x, v.y, v.z);
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) { return slot.getType() == EquipmentSlot.Type.HAND ? handItems.get(slot.getIndex()) : ItemStack.EMPTY; }
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { if (slot.getType() == EquipmentSlot.Type.HAND) handItems.set(slot.getIndex(), stack); }
	private static EquipmentSlot main(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND; }
	public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(main(hand)); }
	public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(main(hand), stack); }
	public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
	public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
	public void onEquippedItemBroken(Item item, EquipmentSlot slot) {}
	public boolean hasInfiniteMaterials() { return false; }
	public Brain<?> getBrain() { return brain; }

	public boolean addEffect(MobEffectInstance effect) {
		MobEffectInstance old = activeEffects.get(effect.getEffect());
		// Any larger amplifier or duration replaces the whole entry here; the real addEffect
		// merges through MobEffectInstance.update and can keep the stronger effect while holding
		// the weaker one as hidden.
		if (old != null && effect.getAmplifier() <= old.getAmplifier() && effect.getDuration() <= old.getDuration()) return false;
		activeEffects.put(effect.getEffect(), new MobEffectInstance(effect));
		return true;
	}

	public void setSleepingPos(BlockPos pos) { sleepingPos = Optional.of(pos); }
	public boolean isSleeping() { return sleepingPos.isPresent(); }

	public void startSleeping(BlockPos pos) {
		if (isPassenger()) stopRiding();
		setPose(Pose.SLEEPING);
		setPosToBed(pos);
		setSleepingPos(pos);
		setDeltaMovement(Vec3.ZERO);
		hasImpulse = true;
	}

	/** Sur une échelle (cible du mixin LivingEntityGrimpeNavireMixin). */
	public boolean onClimbable() { return !isSpectator() && level().getBlockState(blockPosition()).is(BlockTags.CLIMBABLE); }
	/** Couche l'entité sur le lit (cible du mixin LivingEntitySommeilNavireMixin). */
	private void setPosToBed(BlockPos pos) { setPos(pos.getX() + 0.5, pos.getY() + 0.6875, pos.getZ() + 0.5); }
	private boolean checkBedExists() { return sleepingPos.map(pos -> level().getBlockState(pos).getBlock() instanceof BedBlock).orElse(false); }
	public void stopSleeping() { setPose(Pose.STANDING); sleepingPos = Optional.empty(); }
	@Override
	public EntityDimensions getDimensions(Pose pose) { return pose == Pose.SLEEPING ? SLEEPING_DIMENSIONS : super.getDimensions(pose); }
	@Override
	public void tick() {
		super.tick();
		if (invulnerableTime > 0) invulnerableTime--;
		// NeoForge : CanContinueSleepingEvent décide si le dormeur reste couché.
		if (isSleeping() && !level().isClientSide()
				&& !EventHooks.canEntityContinueSleeping(this, checkBedExists() ? null : Player.BedSleepingProblem.NOT_POSSIBLE_HERE)) {
			stopSleeping();
		}
		activeEffects.values().removeIf(e -> !e.tick());
		if (isDeadOrDying()) tickDeath();
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) { tag.putFloat("Health", health); }
	@Override
	protected void readAdditionalSaveData(CompoundTag tag) { if (tag.contains("Health")) setHealth(tag.getFloat("Health")); }
}
