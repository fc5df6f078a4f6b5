// Stand-in (remplaçant) : net.neoforged.neoforge.network.PacketDistributor de Minecraft 1.21.1 / NeoForge 21.1, réduit à ce que le mod appelle.
package net.neoforged.neoforge.network;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.jetbrains.annotations.Nullable;

/** Le client de ce processus reçoit ce qui est envoyé à son ServerPlayer ; le serveur reçoit ce qu'envoie le client. */
public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer emetteur = Minecraft.getInstance().player == null ? null : Minecraft.getInstance().joueurServeur();
        NetworkRegistry.envoyer(payload, true, emetteur);
        for (CustomPacketPayload p : payloads) NetworkRegistry.envoyer(p, true, emetteur);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft mc = Minecraft.getInstance();
        // Only the local client's own ServerPlayer receives the packet; for any other player it is
        // still encoded and decoded but dropped, unlike NeoForge, which sends it over that
        // player's connection.
        var recepteur = mc.player != null && mc.joueurServeur() == player ? mc.player : null;
        NetworkRegistry.envoyer(payload, false, recepteur);
        for (CustomPacketPayload p : payloads) NetworkRegistry.envoyer(p, false, recepteur);
    }

    public static void sendToPlayersNear(ServerLevel level, @Nullable ServerPlayer excluded, double x, double y, double z, double radius,
            CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer joueur : List.copyOf(level.players())) {
            if (joueur != excluded && joueur.distanceToSqr(x, y, z) < radius * radius) sendToPlayer(joueur, payload, payloads);
        }
    }

    /** Aux joueurs qui suivent l'entité (ChunkMap), sans elle-même. */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        for (ServerPlayer joueur : ((ServerLevel) entity.level()).getChunkSource().chunkMap.joueursQuiSuivent(entity)) {
            sendToPlayer(joueur, payload, payloads);
        }
    }
}
