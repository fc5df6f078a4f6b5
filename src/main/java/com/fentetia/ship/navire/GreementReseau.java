package com.fentetia.ship.navire;

import com.fentetia.ship.network.payload.SyncVoilePayload;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * La synchronisation réseau d'un gréement : l'état des voiles d'un navire, envoyé du serveur aux
 * clients.
 */
public final class GreementReseau {
	private GreementReseau() {}

	/**
	 * Envoie la place, le déploiement et la cible d'une voile aux joueurs qui suivent le navire.
	 * Rien hors d'un niveau serveur.
	 */
	public static void diffuser(NavireEntity navire, BlockPos ancre, VoileNavire voile) {
		// Called client-side, this does nothing.
		if (!(navire.level() instanceof ServerLevel)) return;
		PacketDistributor.sendToPlayersTrackingEntity(navire, new SyncVoilePayload(
				navire.getId(),
				ancre.getX(), ancre.getY(), ancre.getZ(),
				voile.deploiement(), voile.cible()));
	}

	/** Envoie l'état de toutes les voiles du navire à ce seul joueur, une par une. */
	public static void offrirA(ServerPlayer joueur, NavireEntity navire) {
		// One packet per sail; a ship without sails sends nothing.
		for (Map.Entry<BlockPos, VoileNavire> entree : navire.voiles().entrySet()) {
			BlockPos ancre = entree.getKey();
			VoileNavire voile = entree.getValue();
			PacketDistributor.sendToPlayer(joueur, new SyncVoilePayload(
					navire.getId(),
					ancre.getX(), ancre.getY(), ancre.getZ(),
					voile.deploiement(), voile.cible()));
		}
	}
}
