// Stand-in (remplaçant) : net.minecraft.world.entity.EntityType de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
	public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).clientTrackingRange(6).updateInterval(20));
	public static final EntityType<Player> PLAYER = register("player", Builder.<Player>of((t, l) -> null, MobCategory.MISC).noSave().sized(0.6F, 1.8F).eyeHeight(1.62F).clientTrackingRange(32).updateInterval(2));
	public static final EntityType<Snowball> SNOWBALL = register("snowball", Builder.<Snowball>of(Snowball::new, MobCategory.MISC).sized(0.25F, 0.25F).clientTrackingRange(4).updateInterval(10));
	public static final EntityType<Zombie> ZOMBIE = register("zombie", Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.74F).clientTrackingRange(8));
	private final EntityFactory<T> factory;
	private final boolean serialize;
	private final EntityDimensions dimensions;
	private final int clientTrackingRange;

	private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), builder.build(name));
	}

	private EntityType(Builder<T> b) {
		this.factory = b.factory;
		this.serialize = b.serialize;
		this.dimensions = b.dimensions;
		this.clientTrackingRange = b.clientTrackingRange;
	}

	public static ResourceLocation getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }
	@Nullable
	public T create(Level level) { return factory.create(this, level); }

	/** Crée, place et ajoute ; NeoForge poste FinalizeSpawnEvent avant finalizeSpawn (EventHooks.finalizeMobSpawn). */
	@Nullable
	public T spawn(ServerLevel level, BlockPos pos, MobSpawnType spawnType) {
		T t = create(level);
		if (t == null) return null;
		t.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, Mth.wrapDegrees(level.random.nextFloat() * 360.0F), 0.0F);
		// Only the event is posted here; the real spawn path goes on to call the mob's
		// finalizeSpawn, which this stub never does.
		if (t instanceof Mob mob) NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob, level, spawnType));
		if (!(t instanceof Mob mob && mob.isSpawnCancelled())) level.addFreshEntity(t);
		return t;
	}

	public static Optional<Entity> create(CompoundTag tag, Level level) {
		return BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.tryParse(tag.getString("id"))).map(t -> t.create(level)).map(e -> {
			e.load(tag);
			return e;
		});
	}

	public boolean is(TagKey<EntityType<?>> tag) { return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this).is(tag); }
	public boolean canSerialize() { return serialize; }
	public EntityDimensions getDimensions() { return dimensions; }
	public int clientTrackingRange() { return clientTrackingRange; }

	@FunctionalInterface
	public interface EntityFactory<T extends Entity> {
		@Nullable
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private boolean serialize = true;
		private int clientTrackingRange = 5;
		private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
		private Builder(EntityFactory<T> factory) { this.factory = factory; }
		/**
		 * The category is ignored in this stub; the real Builder stores it, and EntityType exposes
		 * it through getCategory.
		 */
		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
		public Builder<T> sized(float width, float height) { dimensions = EntityDimensions.scalable(width, height); return this; }
		public Builder<T> eyeHeight(float eyeHeight) { dimensions = dimensions.withEyeHeight(eyeHeight); return this; }
		public Builder<T> noSave() { serialize = false; return this; }
		/**
		 * This does nothing in this stub; the real fireImmune marks the type as immune to fire
		 * damage.
		 */
		public Builder<T> fireImmune() { return this; }
		public Builder<T> clientTrackingRange(int range) { clientTrackingRange = range; return this; }
		/**
		 * The interval is dropped in this stub, while the real builder keeps it as the type's
		 * network update interval.
		 */
		public Builder<T> updateInterval(int interval) { return this; }
		public EntityType<T> build(String id) { return new EntityType<>(this); }
	}
}
