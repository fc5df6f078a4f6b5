// Stand-in (remplaçant) : net.minecraft.server.level.ServerPlayer de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import com.mojang.datafixers.util.Either;
import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.Unit;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.*;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
	public ServerGamePacketListenerImpl connection;
	public final MinecraftServer server;
	public final ServerPlayerGameMode gameMode;
	@Nullable
	private BlockPos respawnPosition;
	private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
	private int containerCounter;

	/**
	 * clientInformation is ignored here, unlike Minecraft, which applies it as the player's client
	 * options.
	 */
	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile gameProfile, ClientInformation clientInformation) {
		super(level, level.getSharedSpawnPos(), level.getSharedSpawnAngle(), gameProfile);
		this.server = server;
		this.gameMode = new ServerPlayerGameMode(this);
	}

	@Override
	public MinecraftServer getServer() { return server; }
	@Override
	public boolean isCreative() { return gameMode.getGameModeForPlayer() == GameType.CREATIVE; }
	@Override
	public boolean isSpectator() { return gameMode.getGameModeForPlayer() == GameType.SPECTATOR; }
	@Override
	public void tick() { gameMode.tick(); super.tick(); containerMenu.broadcastChanges(); }

	/**
	 * jumping is ignored here, unlike Minecraft, which stores it; out-of-range values are clamped,
	 * where Minecraft keeps the old value.
	 */
	public void setPlayerInput(float xxa, float zza, boolean jumping, boolean sneaking) {
		if (!isPassenger()) return;
		this.xxa = Math.max(-1.0F, Math.min(1.0F, xxa));
		this.zza = Math.max(-1.0F, Math.min(1.0F, zza));
		setShiftKeyDown(sneaking);
	}

	public void teleportTo(ServerLevel newLevel, double x, double y, double z, float yRot, float xRot) {
		stopRiding();
		if (newLevel != level()) changeDimension(new DimensionTransition(newLevel, new Vec3(x, y, z), Vec3.ZERO, yRot, xRot, DimensionTransition.DO_NOTHING));
		else if (connection != null) connection.teleport(x, y, z, yRot, xRot);
		else moveTo(x, y, z, yRot, xRot);
	}

	/** Vanilla : retrait de l'ancien niveau, paquet de réapparition (le client change de ClientLevel), ajout au nouveau. */
	@Override
	@Nullable
	public Entity changeDimension(DimensionTransition transition) {
		if (isRemoved()) return null;
		ServerLevel nouveau = transition.newLevel();
		((ServerLevel) level()).removePlayerImmediately(this, RemovalReason.CHANGED_DIMENSION);
		unsetRemoved();
		setLevel(nouveau);
		if (server instanceof IntegratedServer s) s.reapparaitreClient(nouveau);
		moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
		setDeltaMovement(transition.speed());
		nouveau.addDuringTeleport(this);
		transition.postDimensionTransition().onTransition(this);
		return this;
	}

	@Override
	public void teleportTo(double x, double y, double z) {
		if (connection != null) connection.teleport(x, y, z, getYRot(), getXRot());
		else super.teleportTo(x, y, z);
	}

	@Nullable public BlockPos getRespawnPosition() { return respawnPosition; }
	/**
	 * angle and forced are not kept here, unlike Minecraft, which stores both with the position.
	 */
	public void setRespawnPosition(ResourceKey<Level> dimension, @Nullable BlockPos pos, float angle, boolean forced, boolean sendMessage) {
		if (pos != null && sendMessage && !(pos.equals(respawnPosition) && dimension.equals(respawnDimension))) {
			displayClientMessage(Component.translatable("block.minecraft.set_spawn"), false);
		}
		respawnPosition = pos;
		respawnDimension = pos == null ? Level.OVERWORLD : dimension;
	}

	@Override
	public Either<BedSleepingProblem, Unit> startSleepInBed(BlockPos at) {
		if (isSleeping() || !isAlive()) return Either.left(BedSleepingProblem.OTHER_PROBLEM);
		// NeoForge : sans lit (pas de FACING) à cette position du monde, les contrôles vanilla sont sautés.
		BlockState lit = level().getBlockState(at);
		if (!lit.hasProperty(HorizontalDirectionalBlock.FACING)) return super.startSleepInBed(at);
		Direction direction = lit.getValue(HorizontalDirectionalBlock.FACING);
		BlockPos pied = at.relative(direction.getOpposite());
		if (!proche(at) && !proche(pied)) return Either.left(BedSleepingProblem.TOO_FAR_AWAY);
		if (!libre(at.above()) || !libre(pied.above())) return Either.left(BedSleepingProblem.OBSTRUCTED);
		setRespawnPosition(level().dimension(), at, getYRot(), false, true);
		if (level().isDay()) return Either.left(BedSleepingProblem.NOT_POSSIBLE_NOW);
		if (!isCreative() && !level().getEntitiesOfClass(Monster.class, new AABB(Vec3.atBottomCenterOf(at), Vec3.atBottomCenterOf(at)).inflate(8.0, 5.0, 8.0), m -> m.isPreventingPlayerRest(this)).isEmpty()) {
			return Either.left(BedSleepingProblem.NOT_SAFE);
		}
		return super.startSleepInBed(at);
	}

	private boolean proche(BlockPos p) { return Math.abs(getX() - p.getX() - 0.5) <= 3.0 && Math.abs(getY() - p.getY()) <= 2.0 && Math.abs(getZ() - p.getZ() - 0.5) <= 3.0; }
	private boolean libre(BlockPos p) { return !level().getBlockState(p).isCollisionShapeFullBlock(level(), p); }
	@Override
	public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) {
		super.stopSleepInBed(wakeImmediately, updateLevelForSleepingPlayers);
		if (connection != null) connection.teleport(getX(), getY(), getZ(), getYRot(), getXRot());
	}

	/**
	 * Writes straight to the local client's chat or action bar, unlike Minecraft, which sends a
	 * packet to this player's connection; with no client GUI the message is dropped.
	 */
	@Override
	public void displayClientMessage(Component message, boolean actionBar) {
		Minecraft mc = Minecraft.getInstance();
		if (mc == null || mc.gui == null) return;
		if (actionBar) mc.gui.setOverlayMessage(message, false);
		else mc.gui.getChat().addMessage(message);
	}

	private void nextContainerCounter() { containerCounter = containerCounter % 100 + 1; }
	@Override
	public OptionalInt openMenu(@Nullable MenuProvider provider) { return openMenu(provider, (Consumer<RegistryFriendlyByteBuf>) null); }
	@Override
	public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
		if (provider == null) return OptionalInt.empty();
		if (containerMenu != inventoryMenu) closeContainer();
		nextContainerCounter();
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null) return OptionalInt.empty();
		RegistryFriendlyByteBuf extra = null;
		if (extraDataWriter != null) {
			extra = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
			extraDataWriter.accept(extra);
		}
		containerMenu = menu;
		IntegratedServer.ouvrirMenuClient(menu.containerId, menu.getType(), provider.getDisplayName(), extra);
		return OptionalInt.of(containerCounter);
	}

	@Override
	public void closeContainer() { int id = containerMenu.containerId; doCloseContainer(); IntegratedServer.fermerMenuClient(id); }
	public void doCloseContainer() { containerMenu.removed(this); containerMenu = inventoryMenu; }
	@Override
	@Nullable
	public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
		ItemEntity e = super.drop(stack, dropAround, includeThrowerName);
		if (e != null) level().addFreshEntity(e);
		return e;
	}
}
