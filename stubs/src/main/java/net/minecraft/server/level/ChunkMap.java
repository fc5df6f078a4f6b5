// Stand-in (remplaçant) : net.minecraft.server.level.ChunkMap de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.entity.IEntityWithComplexSpawn;

import org.jetbrains.annotations.Nullable;

/**
 * Suivi des entités : un joueur suit une entité à moins de clientTrackingRange()*16 blocs à l'horizontale.
 * Pour le joueur de ce processus, le suivi tient la copie de l'entité dans le monde du client,
 * et le LocalPlayer recopie son ServerPlayer.
 */
public class ChunkMap {
    private final ServerLevel level;
    private final Map<Integer, Suivi> entityMap = new LinkedHashMap<>();

    public ChunkMap(ServerLevel level) { this.level = level; }

    public void addEntity(Entity entity) {
        // Every entity is tracked here. Vanilla skips ender dragon parts and any type whose
        // clientTrackingRange() is 0.
        if (entityMap.containsKey(entity.getId())) throw new IllegalStateException("Entity is already tracked!");
        Suivi suivi = new Suivi(entity);
        entityMap.put(entity.getId(), suivi);
        if (entity instanceof ServerPlayer joueur) {
            if (estLocal(joueur)) connecterClient(joueur);
            for (Suivi s : List.copyOf(entityMap.values())) s.updatePlayer(joueur);
        }
        for (ServerPlayer joueur : List.copyOf(level.players())) suivi.updatePlayer(joueur);
    }

    public void removeEntity(Entity entity) {
        if (entity instanceof ServerPlayer joueur) {
            for (Suivi s : List.copyOf(entityMap.values())) s.removePlayer(joueur);
            if (estLocal(joueur)) deconnecterClient();
        }
        Suivi suivi = entityMap.remove(entity.getId());
        if (suivi != null) List.copyOf(suivi.seenBy).forEach(suivi::removePlayer);
    }

    public void tick() {
        List<Suivi> suivis = List.copyOf(entityMap.values());
        for (ServerPlayer joueur : List.copyOf(level.players())) suivis.forEach(s -> s.updatePlayer(joueur));
        suivis.forEach(Suivi::sendChanges);
        for (ServerPlayer joueur : level.players()) if (estLocal(joueur)) synchroniserJoueurLocal(joueur);
    }

    public List<ServerPlayer> joueursQuiSuivent(Entity entity) {
        Suivi suivi = entityMap.get(entity.getId());
        return suivi == null || suivi.entity != entity ? List.of() : new ArrayList<>(suivi.seenBy);
    }

    private static boolean estLocal(ServerPlayer joueur) {
        Minecraft mc = Minecraft.getInstance();
        return mc != null && joueur.getUUID().equals(mc.getGameProfile().getId());
    }

    @Nullable
    private Entity copieDe(@Nullable Entity entity) {
        if (entity instanceof ServerPlayer joueur && estLocal(joueur)) return Minecraft.getInstance().player;
        Suivi suivi = entity == null ? null : entityMap.get(entity.getId());
        return suivi == null ? null : suivi.copie;
    }

    private void connecterClient(ServerPlayer joueur) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer local = new LocalPlayer(mc, mc.level, joueur.getGameProfile());
        local.setId(joueur.getId());
        local.moveTo(joueur.getX(), joueur.getY(), joueur.getZ(), joueur.getYRot(), joueur.getXRot());
        mc.level.addEntity(local);
        mc.player = local;
        mc.gameMode = new MultiPlayerGameMode(mc);
        mc.setCameraEntity(local);
    }

    private void deconnecterClient() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        mc.setScreen(null);
        mc.level.removeEntity(mc.player.getId(), Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        mc.player = null;
        mc.gameMode = null;
        mc.setCameraEntity(null);
    }

    public void synchroniserJoueurLocal(ServerPlayer joueur) {
        LocalPlayer local = Minecraft.getInstance().player;
        if (local == null) return;
        copierEtat(joueur, local, joueur.getEntityData().packDirty());
        for (int i = 0; i < joueur.getInventory().getContainerSize(); i++) {
            ItemStack stack = joueur.getInventory().getItem(i);
            if (!ItemStack.matches(stack, local.getInventory().getItem(i))) local.getInventory().setItem(i, stack.copy());
        }
        local.getInventory().selected = joueur.getInventory().selected;
        AbstractContainerMenu serveur = joueur.containerMenu, client = local.containerMenu;
        if (serveur == joueur.inventoryMenu || client.containerId != serveur.containerId || client.slots.size() != serveur.slots.size()) return;
        for (int i = 0; i < serveur.slots.size(); i++) {
            ItemStack stack = serveur.slots.get(i).getItem();
            if (!ItemStack.matches(stack, client.slots.get(i).getItem())) client.slots.get(i).set(stack.copy());
        }
        client.setCarried(serveur.getCarried().copy());
    }

    private void copierEtat(Entity serveur, Entity copie, @Nullable List<SynchedEntityData.DataValue<?>> donnees) {
        if (!copie.isControlledByLocalInstance() || copie instanceof LocalPlayer) {
            copie.setPos(serveur.getX(), serveur.getY(), serveur.getZ());
            copie.setYRot(serveur.getYRot());
            copie.setXRot(serveur.getXRot());
            copie.setDeltaMovement(serveur.getDeltaMovement());
        }
        if (donnees != null) copie.getEntityData().assignValues(donnees);
        Entity monture = copieDe(serveur.getVehicle());
        if (copie.getVehicle() == monture) return;
        if (copie.isPassenger()) copie.stopRiding();
        if (monture != null) copie.startRiding(monture, true);
    }

    private final class Suivi {
        final Entity entity;
        final Set<ServerPlayer> seenBy = new LinkedHashSet<>();
        @Nullable Entity copie;

        Suivi(Entity entity) { this.entity = entity; }

        void updatePlayer(ServerPlayer joueur) {
            if (joueur == entity) return;
            // The range check matches vanilla's clientTrackingRange()*16 over squared horizontal
            // distance. Vanilla also caps the range by the player's view distance, uses the
            // largest range among passengers, and requires broadcastToPlayer and a tracked chunk.
            double portee = entity.getType().clientTrackingRange() * 16.0, dx = joueur.getX() - entity.getX(), dz = joueur.getZ() - entity.getZ();
            boolean voit = !entity.isRemoved() && joueur.level() == level && dx * dx + dz * dz <= portee * portee;
            if (voit && seenBy.add(joueur)) {
                if (estLocal(joueur)) creerCopie();
                entity.startSeenByPlayer(joueur);
            } else if (!voit) {
                removePlayer(joueur);
            }
        }

        void removePlayer(ServerPlayer joueur) {
            if (!seenBy.remove(joueur)) return;
            entity.stopSeenByPlayer(joueur);
            if (estLocal(joueur) && copie != null) Minecraft.getInstance().level.removeEntity(copie.getId(), Entity.RemovalReason.DISCARDED);
            if (estLocal(joueur)) copie = null;
        }

        void creerCopie() {
            Minecraft mc = Minecraft.getInstance();
            Entity c = mc.level.dimension() == level.dimension() ? entity.getType().create(mc.level) : null;
            if (c == null) return;
            c.setId(entity.getId());
            c.setUUID(entity.getUUID());
            c.moveTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
            c.setDeltaMovement(entity.getDeltaMovement());
            List<SynchedEntityData.DataValue<?>> valeurs = entity.getEntityData().getNonDefaultValues();
            if (valeurs != null) c.getEntityData().assignValues(valeurs);
            if (entity instanceof IEntityWithComplexSpawn source && c instanceof IEntityWithComplexSpawn cible) {
                RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level.registryAccess());
                source.writeSpawnData(buf);
                cible.readSpawnData(buf);
            }
            mc.level.addEntity(c);
            copie = c;
            Entity monture = copieDe(entity.getVehicle());
            if (monture != null) c.startRiding(monture, true);
            for (Entity passager : entity.getPassengers()) {
                Entity p = copieDe(passager);
                if (p != null && p.getVehicle() != c) p.startRiding(c, true);
            }
        }

        void sendChanges() {
            List<SynchedEntityData.DataValue<?>> donnees = entity.getEntityData().packDirty();
            if (copie != null && copie.isRemoved()) copie = null;
            if (copie != null) copierEtat(entity, copie, donnees);
        }
    }
}
