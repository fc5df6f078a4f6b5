// Stand-in (remplaçant) : net.minecraft.server.level.ServerLevel de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.server.level;
import java.util.*;
import java.util.function.*;
import org.jetbrains.annotations.*;
import net.minecraft.client.server.*;
import net.minecraft.core.*;
import net.minecraft.core.particles.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
/** Niveau du serveur intégré : tick, joueurs, suivi (ChunkMap) et reflet des blocs vers le client. */
public class ServerLevel extends Level implements ServerLevelAccessor {
	private final MinecraftServer server;
	private final ServerChunkCache chunkSource;
	private final List<ServerPlayer> players = new ArrayList<>();
	/** Blocs à entité de bloc changés pendant le tick : reflétés encore en fin de tick (données chargées après la pose). */
	private final Set<BlockPos> aRefleter = new LinkedHashSet<>();
	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, server.registryAccess(), false);
		this.server = server;
		chunkSource = new ServerChunkCache(this);
	}
	public MinecraftServer getServer() { return server; }
	public ServerChunkCache getChunkSource() { return chunkSource; }
	/**
	 * Always 0 here, unlike Minecraft, which returns the world seed.
	 */
	public long getSeed() { return 0L; }
	/**
	 * Fixed here, unlike Minecraft, which reads the spawn from the level data; the angle below is
	 * fixed at 0 too.
	 */
	public BlockPos getSharedSpawnPos() { return new BlockPos(0, 64, 0); }
	public float getSharedSpawnAngle() { return 0f; }
	public List<ServerPlayer> players() { return players; }
	@Nullable public Entity getEntity(int id) { return entites.get(id); }
	public Iterable<Entity> getAllEntities() { return new ArrayList<>(entites.values()); }
	public boolean isPositionEntityTicking(BlockPos pos) { return isLoaded(pos); }
	/**
	 * Always true, unlike Minecraft, which checks the chunk's entities.
	 */
	public boolean areEntitiesLoaded(long chunkPos) { return true; }
	public boolean addFreshEntity(Entity entity) { return ajouterEntite(entity); }
	public void addNewPlayer(ServerPlayer player) { ajouterEntite(player); }
	public void addDuringTeleport(Entity entity) { ajouterEntite(entity); }
	public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) { player.remove(reason); }
	protected void quandAjoutee(Entity entity) {
		if (entity instanceof ServerPlayer p) players.add(p);
		chunkSource.chunkMap.addEntity(entity);
	}
	protected void quandRetiree(Entity entity) {
		chunkSource.chunkMap.removeEntity(entity);
		players.remove(entity);
	}
	public void setDayTime(long time) { dayTime = time; }
	/** Temps, entités et entités de bloc, reflets en attente, puis suivi des entités (ChunkMap). */
	public void tick(BooleanSupplier hasTimeLeft) {
		gameTime++;
		dayTime++;
		tickerTout();
		for (BlockPos pos : new ArrayList<>(aRefleter)) refleter(pos, getBlockState(pos));
		aRefleter.clear();
		chunkSource.chunkMap.tick();
	}
	protected void blocChange(BlockPos pos, BlockState state) {
		refleter(pos, state);
		if (state.hasBlockEntity()) aRefleter.add(pos);
	}
	public void blockUpdated(BlockPos pos, Block block) { if (getBlockEntity(pos) != null) refleter(pos, getBlockState(pos)); }
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) { refleter(pos, newState); }
	private void refleter(BlockPos pos, BlockState state) { if (server instanceof IntegratedServer s) s.miroirBloc(this, pos, state); }
	int nombreDeTroncons() { return (int) blocs.keySet().longStream().map(l -> ChunkPos.asLong(BlockPos.of(l))).distinct().count(); }
	/**
	 * Sends nothing and returns 0, unlike Minecraft, which sends the particles to nearby players
	 * and returns how many got them.
	 */
	public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }
}
