// Stand-in (remplaçant) : net.minecraft.world.entity.Entity de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity;

import com.google.common.collect.ImmutableList;
import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.syncher.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;
import org.jetbrains.annotations.Nullable;

public abstract class Entity implements SyncedDataHolder {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
	private final EntityType<?> type;
	private int id = ENTITY_COUNTER.incrementAndGet();
	private ImmutableList<Entity> passengers = ImmutableList.of();
	protected int boardingCooldown;
	@Nullable
	private Entity vehicle;
	private Level level;
	public double xo, yo, zo;
	private Vec3 position = Vec3.ZERO;
	private BlockPos blockPosition = BlockPos.ZERO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private float yRot, xRot;
	public float yRotO;
	private AABB bb;
	private boolean onGround;
	public boolean horizontalCollision, verticalCollision, verticalCollisionBelow, hurtMarked, noPhysics, hasImpulse;
	@Nullable
	private RemovalReason removalReason;
	public float fallDistance;
	protected final RandomSource random = RandomSource.create();
	public int tickCount, invulnerableTime;
	protected boolean wasTouchingWater;
	protected final SynchedEntityData entityData;
	protected UUID uuid = UUID.randomUUID();
	private EntityDimensions dimensions;
	private float eyeHeight;
	private Pose pose = Pose.STANDING;
	private boolean noGravity, shiftKeyDown;
	private EntityInLevelCallback levelCallback = EntityInLevelCallback.NULL;
	@Nullable
	private CompoundTag persistentData;
	private boolean isAddedToLevel;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.dimensions = type.getDimensions();
		this.eyeHeight = dimensions.eyeHeight();
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		defineSynchedData(builder);
		this.entityData = builder.build();
		setPos(0.0, 0.0, 0.0);
	}

	protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
	protected abstract void readAdditionalSaveData(CompoundTag tag);
	protected abstract void addAdditionalSaveData(CompoundTag tag);
	public EntityType<?> getType() { return type; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public UUID getUUID() { return uuid; }
	public void setUUID(UUID uuid) { this.uuid = uuid; }
	public SynchedEntityData getEntityData() { return entityData; }
	public Level level() { return level; }
	public void setLevel(Level level) { this.level = level; }
	public RandomSource getRandom() { return random; }
	public RegistryAccess registryAccess() { return level.registryAccess(); }
	@Nullable
	public MinecraftServer getServer() { return level.getServer(); }
	public DamageSources damageSources() { return level.damageSources(); }
	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}
	@Override
	public void onSyncedDataUpdated(List<SynchedEntityData.DataValue<?>> values) {}
	public boolean isAlive() { return !isRemoved(); }
	public boolean isRemoved() { return removalReason != null; }
	public final void discard() { remove(RemovalReason.DISCARDED); }
	public void remove(RemovalReason reason) { setRemoved(reason); }
	public void unsetRemoved() { removalReason = null; }

	protected void setRemoved(RemovalReason reason) {
		if (removalReason == null) removalReason = reason;
		if (removalReason.shouldDestroy()) stopRiding();
		getPassengers().forEach(Entity::stopRiding);
		levelCallback.onRemove(reason);
	}

	public void setLevelCallback(EntityInLevelCallback callback) { levelCallback = callback; }
	public final boolean isAddedToLevel() { return isAddedToLevel; }
	public void onAddedToLevel() { isAddedToLevel = true; }
	public void onRemovedFromLevel() { isAddedToLevel = false; }

	/** NeoForge : sauvé sous "NeoForgeData". */
	public CompoundTag getPersistentData() { if (persistentData == null) persistentData = new CompoundTag(); return persistentData; }
	public double getX() { return position.x; }
	public double getY() { return position.y; }
	public double getZ() { return position.z; }
	public Vec3 position() { return position; }
	public BlockPos blockPosition() { return blockPosition; }
	public Vec3 getPosition(float t) { return new Vec3(Mth.lerp(t, xo, getX()), Mth.lerp(t, yo, getY()), Mth.lerp(t, zo, getZ())); }

	public final void setPosRaw(double x, double y, double z) {
		if (position.x != x || position.y != y || position.z != z) {
			position = new Vec3(x, y, z);
			blockPosition = BlockPos.containing(position);
			levelCallback.onMove();
		}
	}

	public void setPos(double x, double y, double z) { setPosRaw(x, y, z); setBoundingBox(makeBoundingBox()); }
	protected void reapplyPosition() { setPos(position.x, position.y, position.z); }

	public void moveTo(double x, double y, double z, float yRot, float xRot) {
		setPosRaw(x, y, z);
		setYRot(yRot);
		setXRot(xRot);
		setOldPosAndRot();
		reapplyPosition();
	}



	public void setOldPosAndRot() {
		xo = getX();
		yo = getY();
		zo = getZ();
		yRotO = getYRot();
	}

	public void teleportTo(double x, double y, double z) { moveTo(x, y, z, getYRot(), getXRot()); }
	public float getYRot() { return yRot; }
	public float getXRot() { return xRot; }
	public void setYRot(float r) { if (Float.isFinite(r)) yRot = r; }
	public void setXRot(float r) { if (Float.isFinite(r)) xRot = r; }
	public void setYHeadRot(float r) {}
	public void setYBodyRot(float r) {}
	public Direction getDirection() { return Direction.fromYRot(getYRot()); }
	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
	public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
	public final AABB getBoundingBox() { return bb; }
	public final void setBoundingBox(AABB bb) { this.bb = bb; }
	protected AABB makeBoundingBox() { return dimensions.makeBoundingBox(position); }
	public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
	public final float getBbHeight() { return dimensions.height(); }
	public Pose getPose() { return pose; }
	public void setPose(Pose pose) { this.pose = pose; refreshDimensions(); }
	public void refreshDimensions() { dimensions = getDimensions(getPose()); eyeHeight = dimensions.eyeHeight(); reapplyPosition(); }
	public final double getEyeY() { return position.y + eyeHeight; }
	public final Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
	public final Vec3 getEyePosition(float t) { return getPosition(t).add(0.0, eyeHeight, 0.0); }
	public Vec3 getLookAngle() {
		double x = Math.toRadians(getXRot()), y = Math.toRadians(-getYRot());
		return new Vec3(Math.sin(y) * Math.cos(x), -Math.sin(x), Math.cos(y) * Math.cos(x));
	}

	public Vec3 getRopeHoldPosition(float t) { return getPosition(t).add(0.0, eyeHeight * 0.7, 0.0); }

	public double distanceToSqr(double x, double y, double z) {
		double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }
	public boolean onGround() { return onGround; }
	public void setOnGround(boolean b) { onGround = b; }
	public float maxUpStep() { return 0.0F; }
	public boolean isInWater() { return wasTouchingWater; }
	public boolean isNoGravity() { return noGravity; }
	public void setNoGravity(boolean b) { noGravity = b; }
	public boolean isShiftKeyDown() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean b) { shiftKeyDown = b; }
	public boolean isSpectator() { return false; }
	public boolean isPickable() { return false; }
	public boolean canBeHitByProjectile() { return isAlive() && isPickable(); }
	/**
	 * Lacks Minecraft's fallback to 1 when the box size is NaN and its multiplication by the view
	 * scale.
	 */
	public boolean shouldRenderAtSqrDistance(double distance) { double d = getBoundingBox().getSize() * 64.0; return distance < d * d; }
	/**
	 * Only removal makes an entity invulnerable here, unlike Minecraft, which also checks the
	 * invulnerable flag, fire immunity and fall-damage immunity against the source's damage type.
	 */
	public boolean isInvulnerableTo(DamageSource source) { return isRemoved(); }
	public boolean hurt(DamageSource source, float amount) { if (!isInvulnerableTo(source)) markHurt(); return false; }
	protected void markHurt() { hurtMarked = true; }
	public void push(double x, double y, double z) { setDeltaMovement(deltaMovement.add(x, y, z)); hasImpulse = true; }
	public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
	public void tick() { baseTick(); }

	/**
	 * Only the boarding cooldown, old position, water state, void check and tick count are handled
	 * here; Minecraft's baseTick also handles fire, lava, portals and freezing.
	 */
	public void baseTick() {
		if (boardingCooldown > 0) boardingCooldown--;
		setOldPosAndRot();
		updateInWaterState();
		if (getY() < level.getMinBuildHeight() - 64) discard();
		tickCount++;
	}

	/**
	 * Only flags contact with water in the overlapped blocks, unlike Minecraft, which also
	 * measures fluid height, pushes the entity with the current and puts out fire.
	 */
	protected boolean updateInWaterState() {
		AABB b = getBoundingBox().deflate(0.001);
		wasTouchingWater = false;
		for (BlockPos p : BlockPos.betweenClosed(Mth.floor(b.minX), Mth.floor(b.minY), Mth.floor(b.minZ), Mth.floor(b.maxX), Mth.floor(b.maxY), Mth.floor(b.maxZ))) {
			if (level.getFluidState(p).is(FluidTags.WATER)) {
				wasTouchingWater = true;
				fallDistance = 0.0F;
				break;
			}
		}
		return wasTouchingWater;
	}

	/**
	 * Simpler than Minecraft's move: no stuck-speed multiplier, no fall damage, and no block
	 * step-on or inside effects; on-ground comes straight from a downward vertical collision.
	 */
	public void move(MoverType type, Vec3 movement) {
		if (noPhysics) {
			setPos(getX() + movement.x, getY() + movement.y, getZ() + movement.z);
			return;
		}
		movement = maybeBackOffFromEdge(movement, type);
		Vec3 v = collide(movement);
		if (v.lengthSqr() > 1.0E-7) setPos(getX() + v.x, getY() + v.y, getZ() + v.z);
		boolean bx = !Mth.equal(movement.x, v.x), bz = !Mth.equal(movement.z, v.z);
		horizontalCollision = bx || bz;
		verticalCollision = movement.y != v.y;
		verticalCollisionBelow = verticalCollision && movement.y < 0.0;
		setOnGround(verticalCollisionBelow);
		if (onGround) fallDistance = 0.0F;
		else if (v.y < 0.0) fallDistance -= (float) v.y;
		Vec3 d = getDeltaMovement();
		if (horizontalCollision || verticalCollision) setDeltaMovement(bx ? 0.0 : d.x, verticalCollision ? 0.0 : d.y, bz ? 0.0 : d.z);
	}

	protected Vec3 maybeBackOffFromEdge(Vec3 movement, MoverType type) { return movement; }

	/** Collision contre les formes des blocs, marche comprise (cible du mixin EntityNavireCollisionMixin). */
	private Vec3 collide(Vec3 movement) {
		AABB box = getBoundingBox();
		// Only block shapes are collided with here (empty entity list), unlike Minecraft, which
		// also includes nearby entities' collision shapes and the world border.
		Vec3 v = movement.lengthSqr() == 0.0 ? movement : collideBoundingBox(this, movement, box, level, List.of());
		boolean bx = movement.x != v.x, by = movement.y != v.y, bz = movement.z != v.z;
		float step = maxUpStep();
		if (step > 0.0F && (onGround() || by && movement.y < 0.0) && (bx || bz)) {
			Vec3 v1 = collideBoundingBox(this, new Vec3(movement.x, step, movement.z), box, level, List.of());
			Vec3 v2 = collideBoundingBox(this, new Vec3(0.0, step, 0.0), box.expandTowards(new Vec3(movement.x, 0.0, movement.z)), level, List.of());
			if (v2.y < step) {
				Vec3 v3 = collideBoundingBox(this, new Vec3(movement.x, 0.0, movement.z), box.move(v2), level, List.of()).add(v2);
				if (v3.horizontalDistanceSqr() > v1.horizontalDistanceSqr()) v1 = v3;
			}
			if (v1.horizontalDistanceSqr() > v.horizontalDistanceSqr()) {
				return v1.add(collideBoundingBox(this, new Vec3(0.0, -v1.y + movement.y, 0.0), box.move(v1), level, List.of()));
			}
		}
		return v;
	}

	/** Formes de collision des blocs de la zone (repère du monde). */
	public static List<VoxelShape> formesDesBlocs(Level level, AABB zone) {
		List<VoxelShape> out = new ArrayList<>();
		for (BlockPos p : BlockPos.betweenClosed(Mth.floor(zone.minX - 1.0E-7) - 1, Mth.floor(zone.minY - 1.0E-7) - 1, Mth.floor(zone.minZ - 1.0E-7) - 1,
				Mth.floor(zone.maxX + 1.0E-7) + 1, Mth.floor(zone.maxY + 1.0E-7) + 1, Mth.floor(zone.maxZ + 1.0E-7) + 1)) {
			// Queried without the moving entity's collision context, unlike Minecraft, so shapes
			// that depend on the entity get their default here.
			VoxelShape s = level.getBlockState(p).getCollisionShape(level, p);
			if (!s.isEmpty()) out.add(s.move(p.getX(), p.getY(), p.getZ()));
		}
		return out;
	}

	public static Vec3 collideBoundingBox(@Nullable Entity entity, Vec3 movement, AABB box, Level level, List<VoxelShape> shapes) {
		List<VoxelShape> all = new ArrayList<>(shapes);
		all.addAll(formesDesBlocs(level, box.expandTowards(movement)));
		if (all.isEmpty()) return movement;
		double dx = movement.x, dy = movement.y, dz = movement.z;
		if (dy != 0.0 && (dy = Shapes.collide(Direction.Axis.Y, box, all, dy)) != 0.0) box = box.move(0.0, dy, 0.0);
		boolean zAvant = Math.abs(dx) < Math.abs(dz);
		if (zAvant && dz != 0.0 && (dz = Shapes.collide(Direction.Axis.Z, box, all, dz)) != 0.0) box = box.move(0.0, 0.0, dz);
		if (dx != 0.0 && (dx = Shapes.collide(Direction.Axis.X, box, all, dx)) != 0.0 && !zAvant) box = box.move(dx, 0.0, 0.0);
		if (!zAvant && dz != 0.0) dz = Shapes.collide(Direction.Axis.Z, box, all, dz);
		return new Vec3(dx, dy, dz);
	}

	public boolean startRiding(Entity vehicle) { return startRiding(vehicle, false); }

	public boolean startRiding(Entity vehicle, boolean force) {
		if (vehicle == this.vehicle || vehicle == this) return false;
		for (Entity e = vehicle; e.vehicle != null; e = e.vehicle) if (e.vehicle == this) return false;
		if (!force && (!canRide(vehicle) || !vehicle.canAddPassenger(this))) return false;
		if (isPassenger()) stopRiding();
		setPose(Pose.STANDING);
		this.vehicle = vehicle;
		vehicle.addPassenger(this);
		return true;
	}

	protected boolean canRide(Entity vehicle) { return !isShiftKeyDown() && boardingCooldown <= 0; }
	public void stopRiding() { Entity old = vehicle; vehicle = null; if (old != null) old.removePassenger(this); }
	public void ejectPassengers() { for (int i = passengers.size() - 1; i >= 0; i--) passengers.get(i).stopRiding(); }

	protected void addPassenger(Entity passenger) {
		if (passenger.getVehicle() != this) throw new IllegalStateException("Use x.startRiding(y), not y.addPassenger(x)");
		passengers = ImmutableList.<Entity>builder().addAll(passengers).add(passenger).build();
	}

	protected void removePassenger(Entity passenger) {
		if (passenger.getVehicle() == this) throw new IllegalStateException("Use x.stopRiding(y), not y.removePassenger(x)");
		passengers = ImmutableList.copyOf(passengers.stream().filter(e -> e != passenger).toList());
		passenger.boardingCooldown = 60;
	}

	protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
	public List<Entity> getPassengers() { return passengers; }
	@Nullable
	public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
	public boolean hasPassenger(Entity e) { return passengers.contains(e); }
	public boolean isPassenger() { return vehicle != null; }
	@Nullable
	public Entity getVehicle() { return vehicle; }
	@Nullable
	public LivingEntity getControllingPassenger() { return null; }
	public boolean isControlledByLocalInstance() { return getControllingPassenger() instanceof Player p ? p.isLocalPlayer() : !level.isClientSide(); }
	public void rideTick() { setDeltaMovement(Vec3.ZERO); tick(); if (isPassenger()) getVehicle().positionRider(this); }
	public void positionRider(Entity passenger) { positionRider(passenger, Entity::setPos); }

	protected void positionRider(Entity passenger, MoveFunction f) {
		Vec3 v = getPassengerRidingPosition(passenger);
		Vec3 a = passenger.getVehicleAttachmentPoint(this);
		f.accept(passenger, v.x - a.x, v.y - a.y, v.z - a.z);
	}

	public Vec3 getPassengerRidingPosition(Entity passenger) { return position().add(0.0, dimensions.height(), 0.0); }
	public Vec3 getVehicleAttachmentPoint(Entity vehicle) { return Vec3.ZERO; }
	public Vec3 getDismountLocationForPassenger(LivingEntity passenger) { return new Vec3(getX(), getBoundingBox().maxY, getZ()); }
	public void startSeenByPlayer(ServerPlayer player) {}
	public void stopSeenByPlayer(ServerPlayer player) {}
	public boolean save(CompoundTag tag) { return !isPassenger() && saveAsPassenger(tag); }

	public boolean saveAsPassenger(CompoundTag tag) {
		if (removalReason != null && !removalReason.shouldSave() || !type.canSerialize()) return false;
		tag.putString("id", EntityType.getKey(type).toString());
		saveWithoutId(tag);
		return true;
	}

	/**
	 * Writes only position, motion, rotation, UUID, NoGravity and NeoForgeData before subclass
	 * data, unlike Minecraft, which also saves fall distance, fire, air, on-ground, custom name,
	 * tags and passengers.
	 */
	public CompoundTag saveWithoutId(CompoundTag tag) {
		Entity base = vehicle != null ? vehicle : this;
		tag.put("Pos", doubles(base.getX(), getY(), base.getZ()));
		tag.put("Motion", doubles(deltaMovement.x, deltaMovement.y, deltaMovement.z));
		tag.put("Rotation", doubles(getYRot(), getXRot()));
		tag.putUUID("UUID", getUUID());
		if (noGravity) tag.putBoolean("NoGravity", true);
		if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
		addAdditionalSaveData(tag);
		return tag;
	}

	private static ListTag doubles(double... valeurs) { ListTag l = new ListTag(); for (double d : valeurs) l.add(DoubleTag.valueOf(d)); return l; }

	public void load(CompoundTag tag) {
		ListTag pos = tag.getList("Pos", 6), motion = tag.getList("Motion", 6), rot = tag.getList("Rotation", 6);
		// Taken as stored here, unlike Minecraft, which zeroes motion components above 10 in
		// magnitude and rejects non-finite positions.
		setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
		setPosRaw(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
		setYRot((float) rot.getDouble(0));
		setXRot((float) rot.getDouble(1));
		setOldPosAndRot();
		setYHeadRot(getYRot());
		setYBodyRot(getYRot());
		if (tag.hasUUID("UUID")) setUUID(tag.getUUID("UUID"));
		noGravity = tag.getBoolean("NoGravity");
		if (tag.contains("NeoForgeData")) persistentData = tag.getCompound("NeoForgeData");
		readAdditionalSaveData(tag);
		reapplyPosition();
	}

	/** Vanilla : une copie (même UUID) entre au nouveau niveau, l'entité quitte l'ancien ; passagers et portails en moins. */
	@Nullable
	public Entity changeDimension(DimensionTransition transition) {
		if (!(level instanceof ServerLevel ancien) || isRemoved()) return null;
		ServerLevel nouveau = transition.newLevel();
		Entity e = nouveau == ancien ? this : type.create(nouveau);
		if (e == null) return null;
		if (e != this) {
			e.restoreFrom(this);
			setRemoved(RemovalReason.CHANGED_DIMENSION);
		}
		e.moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), e.getXRot());
		e.setDeltaMovement(transition.speed());
		if (e != this) nouveau.addDuringTeleport(e);
		transition.postDimensionTransition().onTransition(e);
		return e;
	}

	public void restoreFrom(Entity entity) { load(entity.saveWithoutId(new CompoundTag())); }

	@FunctionalInterface
	public interface MoveFunction {
		void accept(Entity entity, double x, double y, double z);
	}

	public enum RemovalReason {
		KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION;
		public boolean shouldDestroy() { return this == KILLED || this == DISCARDED; }
		public boolean shouldSave() { return this == UNLOADED_TO_CHUNK; }
	}
}
