// Stand-in (remplaçant) : net.minecraft.server.players.PlayerList de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.minecraft.server.players;

import java.util.*;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.jetbrains.annotations.Nullable;

/** Joueurs connectés ; la sauvegarde d'un joueur parti (playerdata) est relue à sa reconnexion. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, CompoundTag> playerIo = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public void placeNewPlayer(ServerPlayer player) {
        CompoundTag donnees = playerIo.get(player.getUUID());
        if (donnees != null) player.load(donnees);
        new ServerGamePacketListenerImpl(server, player);
        players.add(player);
        ((ServerLevel) player.level()).addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        // Vanilla retire aussi la monture dont il est le seul joueur ; ici il en descend seulement.
        if (player.isPassenger()) player.stopRiding();
        playerIo.put(player.getUUID(), player.saveWithoutId(new CompoundTag()));
        ((ServerLevel) player.level()).removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut()); // le seul joueur est celui du client : il quitte la partie
    }

    public void removeAll() { List.copyOf(players).forEach(this::remove); }
    public int getPlayerCount() { return players.size(); }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) { return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null); }
}
