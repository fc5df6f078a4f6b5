package com.fentetia.ship.navire;

import com.fentetia.ship.network.payload.TirCanonPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

// Annonce d'un tir de canon aux clients :
//
//  - canon à bord  → tout joueur qui suit le navire.
//  - canon au sol  → les joueurs à 96 blocs autour du canon.
public final class CanonReseau {

	private CanonReseau() {
	}

	/**
	 * @param navire navire porteur du canon, ou {@code null} pour un canon au sol
	 * @param culasse position du canon
	 */
	public static void annoncerTir(Level niveau, @Nullable NavireEntity navire, BlockPos culasse) {
		// Only the server announces a shot; a call on the client does nothing.
		if (!(niveau instanceof ServerLevel)) {
			return;
		}
		TirCanonPayload avis = new TirCanonPayload(
				navire == null ? -1 : navire.getId(), culasse.getX(), culasse.getY(), culasse.getZ());
		if (navire != null) {
			PacketDistributor.sendToPlayersTrackingEntity(navire, avis, new CustomPacketPayload[0]);
		} else {
			PacketDistributor.sendToPlayersNear(
					(ServerLevel) niveau, null, culasse.getX() + 0.5, culasse.getY() + 0.5, culasse.getZ() + 0.5, 96.0,
					avis, new CustomPacketPayload[0]);
		}
	}
}
