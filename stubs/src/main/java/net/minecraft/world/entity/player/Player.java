// Stand-in (remplaçant) : net.minecraft.world.entity.player.Player de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.event.EventHooks;
import org.jetbrains.annotations.Nullable;

/**
 * Holds a player's inventory and menus, abilities, item cooldowns and experience, with reduced
 * tick, sleep, riding and edge-backoff logic; where this stub departs from the game's Player is
 * noted at the methods below.
 */
public abstract class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	public final InventoryMenu inventoryMenu;
	public AbstractContainerMenu containerMenu;
	private final Abilities abilities = new Abilities();
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	private final GameProfile gameProfile;
	public int experienceLevel, totalExperience;
	public float experienceProgress;
	protected int enchantmentSeed;

	public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
		super(EntityType.PLAYER, level);
		setUUID(gameProfile.getId());
		this.gameProfile = gameProfile;
		this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
		this.containerMenu = inventoryMenu;
		this.enchantmentSeed = (int) random.nextLong();
		moveTo(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, yRot, 0.0F);
	}

	public abstract boolean isCreative();
	@Override
	public abstract boolean isSpectator();
	public boolean isLocalPlayer() { return false; }
	@Override
	public boolean isControlledByLocalInstance() { return isLocalPlayer(); }
	public GameProfile getGameProfile() { return gameProfile; }
	public Abilities getAbilities() { return abilities; }
	public Inventory getInventory() { return inventory; }
	public ItemCooldowns getCooldowns() { return cooldowns; }
	@Override
	public boolean hasInfiniteMaterials() { return abilities.instabuild; }
	public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

	/** Case d'inventaire d'un emplacement d'équipement. */
	private int caseDe(EquipmentSlot slot) {
		return slot == EquipmentSlot.MAINHAND ? inventory.selected : slot == EquipmentSlot.OFFHAND ? 40 : slot.getType() == EquipmentSlot.Type.HUMANOID_ARMOR ? 36 + slot.getIndex() : -1;
	}

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getItem(caseDe(slot)); }
	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { if (caseDe(slot) >= 0) inventory.setItem(caseDe(slot), stack); }
	public void displayClientMessage(Component message, boolean actionBar) {}
	public OptionalInt openMenu(@Nullable MenuProvider provider) { return OptionalInt.empty(); }

	public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
		return OptionalInt.empty();
	}

	public void closeContainer() { containerMenu = inventoryMenu; }
	public void awardStat(ResourceLocation stat) {}

	/**
	 * Unlike vanilla, a spectator never opens the target's menu, no NeoForge entity-interact event
	 * is posted, and when the target does not consume the action the held item's
	 * interactLivingEntity is not tried.
	 */
	public InteractionResult interactOn(Entity target, InteractionHand hand) {
		if (isSpectator()) return InteractionResult.PASS;
		ItemStack stack = getItemInHand(hand);
		int avant = stack.getCount();
		InteractionResult r = target.interact(this, hand);
		if (r.consumesAction() && hasInfiniteMaterials() && stack == getItemInHand(hand) && stack.getCount() < avant) stack.setCount(avant);
		return r.consumesAction() ? r : InteractionResult.PASS;
	}

	@Nullable
	public ItemEntity drop(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }

	/** ServerPlayer ajoute l'objet au niveau. */
	@Nullable
	public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
		// dropAround and includeThrowerName are ignored and the throw has no random spread, unlike
		// vanilla, which scatters the item when dropAround is set and records the thrower when
		// includeThrowerName is set.
		if (stack.isEmpty()) return null;
		ItemEntity e = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
		e.setPickUpDelay(40);
		e.setDeltaMovement(getLookAngle().scale(0.3).add(0.0, 0.1, 0.0));
		return e;
	}

	public int getEnchantmentSeed() { return enchantmentSeed; }
	public void onEnchantmentPerformed(ItemStack stack, int levels) { giveExperienceLevels(-levels); enchantmentSeed = (int) random.nextLong(); }

	public int getXpNeededForNextLevel() {
		return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
	}

	/** Points gagnés : chaque barre pleine donne un niveau. */
	public void giveExperiencePoints(int xp) {
		experienceProgress += (float) xp / getXpNeededForNextLevel();
		totalExperience = Math.max(0, totalExperience + xp);
		while (experienceProgress >= 1.0F) {
			experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
			giveExperienceLevels(1);
			experienceProgress /= getXpNeededForNextLevel();
		}
	}

	public void giveExperienceLevels(int levels) {
		experienceLevel += levels;
		if (experienceLevel < 0) {
			experienceLevel = totalExperience = 0;
			experienceProgress = 0.0F;
		}
	}

	public Either<BedSleepingProblem, Unit> startSleepInBed(BlockPos pos) {
		startSleeping(pos);
				return Either.right(Unit.INSTANCE);
	}

	public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
		EventHooks.onPlayerWakeup(this, wakeImmediately, updateLevelForSleepingPlayers);
		super.stopSleeping();
	}

	/**
	 * Vanilla checks the drowning, fall, fire and freeze game rules here instead, and tests the
	 * invulnerable ability in hurt against a bypass tag rather than creative-player sources.
	 */
	@Override
	public boolean isInvulnerableTo(DamageSource source) {
		return super.isInvulnerableTo(source) || abilities.invulnerable && !source.isCreativePlayer();
	}

	@Override
	protected void tickDeath() { deathTime = Math.min(deathTime + 1, 20); }
	@Override
	public EntityDimensions getDimensions(Pose pose) { return pose == Pose.SLEEPING ? SLEEPING_DIMENSIONS : super.getDimensions(pose); }
	@Override
	public Vec3 getVehicleAttachmentPoint(Entity vehicle) { return new Vec3(0.0, 0.6, 0.0); }
	@Override
	public void tick() {
		noPhysics = isSpectator();
		super.tick();
		// NeoForge : le jour réveille le dormeur, sauf si CanContinueSleepingEvent le garde couché.
		if (isSleeping() && !level().isClientSide() && !EventHooks.canEntityContinueSleeping(this, level().isDay() ? BedSleepingProblem.NOT_POSSIBLE_NOW : null)) {
			stopSleepInBed(false, true);
		}
		if (!level().isClientSide() && !containerMenu.stillValid(this)) closeContainer();
		cooldowns.tick();
	}

	/** Accroupi, le joueur descend de sa monture (côté serveur). */
	@Override
	public void rideTick() {
		if (!level().isClientSide() && wantsToStopRiding() && isPassenger()) {
			stopRiding();
			setShiftKeyDown(false);
		} else super.rideTick();
	}

	protected boolean wantsToStopRiding() { return isShiftKeyDown(); }

	@Override
	protected Vec3 maybeBackOffFromEdge(Vec3 vec, MoverType mover) {
		float f = maxUpStep();
		if (!abilities.flying && !(vec.y > 0.0) && (mover == MoverType.SELF || mover == MoverType.PLAYER)
				&& isStayingOnGroundSurface() && isAboveGround(f)) {
			double d0 = vec.x;
			double d1 = vec.z;
			double d3 = Math.signum(d0) * 0.05;
			double d4 = Math.signum(d1) * 0.05;
			while (d0 != 0.0 && canFallAtLeast(d0, 0.0, f)) d0 = Math.abs(d0) <= 0.05 ? 0.0 : d0 - d3;
			while (d1 != 0.0 && canFallAtLeast(0.0, d1, f)) d1 = Math.abs(d1) <= 0.05 ? 0.0 : d1 - d4;
			while (d0 != 0.0 && d1 != 0.0 && canFallAtLeast(d0, d1, f)) {
				d0 = Math.abs(d0) <= 0.05 ? 0.0 : d0 - d3;
				d1 = Math.abs(d1) <= 0.05 ? 0.0 : d1 - d4;
			}
			return new Vec3(d0, vec.y, d1);
		}
		return vec;
	}

	private boolean isAboveGround(float maxUpStep) {
		return onGround() || fallDistance < maxUpStep && !canFallAtLeast(0.0, 0.0, maxUpStep - fallDistance);
	}

	private boolean canFallAtLeast(double x, double z, float distance) {
		AABB aabb = getBoundingBox();
		return aucuneCollision(new AABB(aabb.minX + x, aabb.minY - distance - 1.0E-5F, aabb.minZ + z, aabb.maxX + x, aabb.minY, aabb.maxZ + z));
	}

	protected boolean isStayingOnGroundSurface() { return isShiftKeyDown(); }

	/** Level.noCollision de vanilla, sans les entités. */
	private boolean aucuneCollision(AABB box) {
		for (VoxelShape s : formesDesBlocs(level(), box)) for (AABB b : s.toAabbs()) if (b.intersects(box)) return false;
		return true;
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		// Only these four entries are written, unlike vanilla, which also saves experience
		// progress and total, score and abilities, so experienceProgress and totalExperience start
		// over on reload here.
		tag.put("Inventory", inventory.save(new net.minecraft.nbt.ListTag()));
		tag.putInt("SelectedItemSlot", inventory.selected);
		tag.putInt("XpLevel", experienceLevel);
		tag.putInt("XpSeed", enchantmentSeed);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		inventory.load(tag.getList("Inventory", 10));
		inventory.selected = tag.getInt("SelectedItemSlot");
		experienceLevel = tag.getInt("XpLevel");
		enchantmentSeed = tag.getInt("XpSeed");
	}

	public enum BedSleepingProblem {
		NOT_POSSIBLE_HERE,
		NOT_POSSIBLE_NOW(Component.translatable("block.minecraft.bed.no_sleep")),
		TOO_FAR_AWAY(Component.translatable("block.minecraft.bed.too_far_away")),
		OBSTRUCTED(Component.translatable("block.minecraft.bed.obstructed")),
		OTHER_PROBLEM,
		NOT_SAFE(Component.translatable("block.minecraft.bed.not_safe"));
		@Nullable
		private final Component message;
		BedSleepingProblem() { this(null); }
		BedSleepingProblem(@Nullable Component message) { this.message = message; }
		@Nullable
		public Component getMessage() { return message; }
	}
}
