package com.fentetia.ship.navire;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

// Qui est en visée sur un canon, à bord d'un navire ou au sol ; sert aussi à
// refuser un canon au sol déjà servi. Nettoyé à la déconnexion (EquipageNavire).
public final class CanonViseeSessions {

	/**
	 * Static holder only; it has no instances.
	 */
	private CanonViseeSessions() {
	}

	// navire = false ⇒ canon au sol, identifié par sa culasse.
	private static final Map<UUID, Session> SESSIONS = new HashMap<>();

	/**
	 * One session per player UUID; entering another canon replaces the previous one. Ground
	 * sessions use navireId -1 and are told apart by the navire flag, not by the id.
	 */
	public record Session(boolean navire, int navireId, BlockPos culasse, ResourceKey<Level> dimension) {
	}

	public static void entrer(ServerPlayer joueur, NavireEntity navire, BlockPos culasse) {
		// Stored immutable, so a mutable position passed in cannot change the key later. On a ship
		// the breech is a hull offset, tied to the entity id.
		SESSIONS.put(joueur.getUUID(), new Session(true, navire.getId(), culasse.immutable(),
				navire.level().dimension()));
	}

	public static void entrerBloc(ServerPlayer joueur, Level niveau, BlockPos culasse) {
		SESSIONS.put(joueur.getUUID(),
				new Session(false, -1, culasse.immutable(), niveau.dimension()));
	}

	public static void quitter(ServerPlayer joueur) {
		SESSIONS.remove(joueur.getUUID());
	}

	/** Ce joueur est-il en visée d'un canon (n'importe lequel) ? */
	public static boolean estEnVisée(ServerPlayer joueur) {
		return SESSIONS.containsKey(joueur.getUUID());
	}

	/** Ce joueur est-il en visée de CE canon précis ? */
	public static boolean estEnVisée(ServerPlayer joueur, NavireEntity navire, BlockPos culasse) {
		Session session = SESSIONS.get(joueur.getUUID());
		// A ship session matches on entity id and breech offset. A ground session on the same
		// coordinates never matches here.
		return session != null && session.navire && session.navireId == navire.getId()
				&& session.culasse.equals(culasse);
	}

	/** Ce joueur est-il en visée de CE canon au sol précis ? */
	public static boolean estEnVisée(ServerPlayer joueur, Level niveau, BlockPos culasse) {
		Session session = SESSIONS.get(joueur.getUUID());
		// The dimension is compared as well, because the same block position exists in every
		// dimension.
		return session != null && !session.navire && session.culasse.equals(culasse)
				&& session.dimension.equals(niveau.dimension());
	}

	/** Un AUTRE que ce joueur sert-il ce canon au sol, dans la dimension de ce joueur ? */
	public static boolean canonAuSolPris(ServerPlayer joueur, BlockPos culasse) {
		// A linear scan over all sessions. The asking player is skipped, so taking back one's own
		// ground canon is never refused.
		for (Map.Entry<UUID, Session> entree : SESSIONS.entrySet()) {
			Session session = entree.getValue();
			if (!entree.getKey().equals(joueur.getUUID())
					&& !session.navire && session.culasse.equals(culasse)
					&& session.dimension.equals(joueur.level().dimension())) {
				return true;
			}
		}
		return false;
	}

	public static @Nullable Session session(ServerPlayer joueur) {
		return SESSIONS.get(joueur.getUUID());
	}
}
