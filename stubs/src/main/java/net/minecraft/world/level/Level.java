// Stand-in (remplaçant) : net.minecraft.world.level.Level de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.world.level;
import java.util.*;
import java.util.function.*;
import it.unimi.dsi.fastutil.ints.*;
import it.unimi.dsi.fastutil.longs.*;
import org.jetbrains.annotations.*;
import net.minecraft.core.*;
import net.minecraft.core.particles.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.flag.*;
import net.minecraft.world.item.alchemy.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.dimension.*;
import net.minecraft.world.level.entity.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.*;
/** Niveau : blocs (table creuse, air par défaut), entités de bloc, entités par id, temps ; hauteur -64..320. */
public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
	private static final Direction[] VOISINS = {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP};
	public final RandomSource random = RandomSource.create();
	public final boolean isClientSide;
	private final ResourceKey<Level> dimension;
	private final RegistryAccess registryAccess;
	protected final Long2ObjectOpenHashMap<BlockState> blocs = new Long2ObjectOpenHashMap<>();
	protected final Long2ObjectOpenHashMap<BlockEntity> entitesDeBloc = new Long2ObjectOpenHashMap<>();
	protected final Int2ObjectLinkedOpenHashMap<Entity> entites = new Int2ObjectLinkedOpenHashMap<>();
	protected long gameTime, dayTime;
	private RecipeManager recettes;
	private PotionBrewing brassage;
	private DamageSources degats;
	protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean isClientSide) {
		this.dimension = dimension;
		this.registryAccess = registryAccess;
		this.isClientSide = isClientSide;
		blocs.defaultReturnValue(Blocks.AIR.defaultBlockState());
	}
	public boolean isClientSide() { return isClientSide; }
	public ResourceKey<Level> dimension() { return dimension; }
	/** Des dimensions vanilla, seul l'Overworld est naturel. */
	public DimensionType dimensionType() { return new DimensionType(dimension.equals(OVERWORLD)); }
	public RegistryAccess registryAccess() { return registryAccess; }
	public RandomSource getRandom() { return random; }
	public int getMinBuildHeight() { return -64; }
	public int getHeight() { return 384; }
	public long getGameTime() { return gameTime; }
	/**
	 * Only the clock decides: dayTime 30000 gives 30000 % 24000 = 6000, which is under 12542, so
	 * it is day in any dimension and any weather. Vanilla instead asks whether the dimension has
	 * fixed time and how dark the sky is.
	 */
	public boolean isDay() { return dayTime % 24000L < 12542L || dayTime % 24000L > 23459L; }
	public RecipeManager getRecipeManager() { return recettes == null ? recettes = new RecipeManager(registryAccess) : recettes; }
	public PotionBrewing potionBrewing() { return brassage == null ? brassage = PotionBrewing.bootstrap(FeatureFlags.DEFAULT_FLAGS) : brassage; }
	public DamageSources damageSources() { return degats == null ? degats = new DamageSources(registryAccess) : degats; }
	/**
	 * Any position inside the height range and within 30,000,000 blocks on x and z counts as
	 * loaded here. Vanilla also requires the chunk there to be loaded, so a far unvisited position
	 * reads false in vanilla but true here.
	 */
	public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) < 30000000 && Math.abs(pos.getZ()) < 30000000; }
	public BlockState getBlockState(BlockPos pos) { return blocs.get(pos.asLong()); }
	public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
	@Nullable public BlockEntity getBlockEntity(BlockPos pos) { return entitesDeBloc.get(pos.asLong()); }
	public void setBlockEntity(BlockEntity be) {
		if (!getBlockState(be.getBlockPos()).hasBlockEntity()) return;
		be.setLevel(this);
		BlockEntity ancien = entitesDeBloc.put(be.getBlockPos().asLong(), be);
		if (ancien != null && ancien != be) ancien.setRemoved();
	}
	public void removeBlockEntity(BlockPos pos) {
		BlockEntity be = entitesDeBloc.remove(pos.asLong());
		if (be != null) be.setRemoved();
	}
	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
	public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }
	/** Pose l'état, tient les entités de bloc à jour, puis (sauf drapeau 16) fait réagir les voisins par updateShape. */
	public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
		if (!isLoaded(pos)) return false;
		pos = pos.immutable();
		long cle = pos.asLong();
		BlockState ancien = blocs.get(cle);
		if (ancien == state) return false;
		if (state.isAir()) blocs.remove(cle); else blocs.put(cle, state);
		Block bloc = state.getBlock();
		if (!isClientSide) ancien.onRemove(this, pos, state, false);
		else if (!ancien.is(bloc) && ancien.hasBlockEntity()) removeBlockEntity(pos);
		if (!blocs.get(cle).is(bloc)) return false;
		if (!isClientSide) state.onPlace(this, pos, ancien, false);
		if (bloc instanceof EntityBlock eb) {
			BlockEntity be = getBlockEntity(pos);
			if (be != null && be.getType().isValid(state)) be.setBlockState(state);
			else if ((be = eb.newBlockEntity(pos, state)) != null) setBlockEntity(be);
		}
		blocChange(pos, state);
		if ((flags & 1) != 0) blockUpdated(pos, ancien.getBlock());
		if ((flags & 16) != 0 || recursionLeft <= 0) return true;
		int f = flags & -34;
		for (Direction d : VOISINS) {
			BlockPos voisin = pos.relative(d);
			BlockState etat = getBlockState(voisin), nouveau = etat.updateShape(d.getOpposite(), state, this, voisin, pos);
			if (nouveau == etat) continue;
			if (!nouveau.isAir()) setBlock(voisin, nouveau, f & -33, recursionLeft - 1);
			else if (!isClientSide) destroyBlock(voisin, (f & 32) == 0, null, recursionLeft - 1);
		}
		return true;
	}
	/** Crochet de l'hôte : un bloc vient de changer (le serveur le reflète au client). */
	protected void blocChange(BlockPos pos, BlockState state) {}
	public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null, 512); }
	public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
		BlockState etat = getBlockState(pos);
		if (etat.isAir()) return false;
		// Unlike vanilla, no break-effect level event is sent, and the loot gets neither the block
		// entity nor the breaking entity, so drops that depend on them differ.
		if (dropBlock) Block.dropResources(etat, this, pos);
		return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3, recursionLeft);
	}
	/** Voisins prévenus : sans effet (pas de redstone dans le monde) ; le serveur y reflète le bloc. */
	public void blockUpdated(BlockPos pos, Block block) {}
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}
	/**
	 * Sounds are discarded outright. In vanilla these overloads lead to playSeededSound, which
	 * client and server levels implement to play or broadcast the sound.
	 */
	public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
	public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
	public void playSeededSound(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch, long seed) {}
	public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
	/**
	 * This returns an inert Explosion: radius and interaction are ignored. Unlike vanilla, no
	 * block is broken, no entity is hurt or pushed and no effects are sent.
	 */
	public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
		return new Explosion();
	}
	public enum ExplosionInteraction { TNT }
	@Nullable public abstract Entity getEntity(int id);
	public boolean addFreshEntity(Entity entity) { return false; }
	/** Stocke l'entité si EntityJoinLevelEvent n'est pas annulé et lui pose le rappel de retrait. */
	protected boolean ajouterEntite(Entity entity) {
		if (entity.isRemoved() || entites.containsKey(entity.getId()) || NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
		entites.put(entity.getId(), entity);
		entity.setLevelCallback(new EntityInLevelCallback() {
			public void onMove() {}
			public void onRemove(Entity.RemovalReason reason) {
				if (entites.get(entity.getId()) != entity) return;
				entites.remove(entity.getId());
				entity.setLevelCallback(EntityInLevelCallback.NULL);
				quandRetiree(entity);
				entity.onRemovedFromLevel();
				NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, Level.this));
			}
		});
		entity.onAddedToLevel();
		quandAjoutee(entity);
		return true;
	}
	protected void quandAjoutee(Entity entity) {}
	protected void quandRetiree(Entity entity) {}
	public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate) {
		List<Entity> l = new ArrayList<>();
		for (Entity e : entites.values()) if (e != except && e.getBoundingBox().intersects(box) && predicate.test(e)) l.add(e);
		return l;
	}
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB box, Predicate<? super T> predicate) {
		List<T> l = new ArrayList<>();
		for (Entity e : getEntities(null, box, clazz::isInstance)) if (predicate.test(clazz.cast(e))) l.add(clazz.cast(e));
		return l;
	}
	public List<? extends Player> players() {
		List<Player> l = new ArrayList<>();
		for (Entity e : entites.values()) if (e instanceof Player p) l.add(p);
		return l;
	}
	/** Tick des entités non passagères puis, par véhicule, de leurs passagers (rideTick) ; enfin des entités de bloc. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	protected void tickerTout() {
		for (Entity e : new ArrayList<>(entites.values())) if (!e.isRemoved() && !e.isPassenger()) ticker(null, e);
		for (BlockEntity be : new ArrayList<>(entitesDeBloc.values())) {
			BlockState etat = be.getBlockState();
			BlockEntityTicker t = be.isRemoved() ? null : etat.getTicker(this, (BlockEntityType) be.getType());
			if (t != null) t.tick(this, be.getBlockPos(), etat, be);
		}
	}
	private void ticker(@Nullable Entity vehicule, Entity e) {
		if (vehicule != null && (e.isRemoved() || e.getVehicle() != vehicule)) {
			e.stopRiding();
			return;
		}
		e.setOldPosAndRot();
		e.tickCount++;
		if (vehicule == null) e.tick(); else e.rideTick();
		for (Entity p : new ArrayList<>(e.getPassengers())) ticker(e, p);
	}
}
